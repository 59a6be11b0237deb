/*
 * Process-wide holder of the evolution tree, tools, themes and food catalogue, with the buy and
 * sell operations that move genes through Resources. Every buy calls decreaseGenes first, so when
 * it throws InsufficientResourcesException nothing after it runs: no creature is spawned and no
 * bought flag is set. Sales credit genes at once but hand the removal of creatures to the engine's
 * update thread.
 */
package sk.calbelix.vitalionevolutionlite.store;

import java.util.Random;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.StoreActivity;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.evolution.CreatureDef;
import sk.calbelix.vitalionevolutionlite.store.evolution.EvolutionTree;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;
import sk.calbelix.vitalionevolutionlite.store.food.FoodDef;
import sk.calbelix.vitalionevolutionlite.store.food.FoodStore;
import sk.calbelix.vitalionevolutionlite.store.themes.ThemeDef;
import sk.calbelix.vitalionevolutionlite.store.themes.Themes;
import sk.calbelix.vitalionevolutionlite.store.tools.ToolDef;
import sk.calbelix.vitalionevolutionlite.store.tools.Tools;

public class Store
{

	public final EvolutionTree tree;
	public final Tools tools;
	public final Themes themes;
	public final FoodStore food;
	/**
	 * Created when the class initialises, which reads saved progress through SavesManager.
	 */
	private static Store INSTANCE = new Store();


	private Store()
	{
		this(true);
	}


	/**
	 * With load false, saved data is skipped. With load true, any piece the saves return as null
	 * falls back to its fresh init value. Food is never loaded and always comes from
	 * initFoodStore.
	 */
	private Store(boolean load)
	{
		EvolutionTree tmpTree = null;
		Tools tmpTools = null;
		Themes tmpThemes = null;

		if (load)
		{
			tmpTree = SavesManager.getInstance().loadEvolutionProgress();
			tmpTools = SavesManager.getInstance().loadTools();
			tmpThemes = SavesManager.getInstance().loadThemes();
		}
		if (tmpTree == null)
		{
			tmpTree = EvolutionTree.initEvolutionTree();
		}
		tree = tmpTree;
		if (tmpTools == null)
		{
			tmpTools = Tools.initTools();
		}
		tools = tmpTools;
		if (tmpThemes == null)
		{
			tmpThemes = Themes.initThemes();
		}
		themes = tmpThemes;


		food = FoodStore.initFoodStore();

	}


	public static Store getInstance()
	{
		return INSTANCE;
	}


	/**
	 * Replaces the singleton with one built from fresh defaults. Any code still holding the old
	 * instance keeps seeing the old tree, tools and themes.
	 */
	public void resetStore()
	{
		INSTANCE = new Store(false);
	}


	public void buyCreature(CreatureDef def) throws InsufficientResourcesException
	{
		Resources.getInstance().decreaseGenes(def.buyCost);

		EvolutionScene scene = ResourceManager.getInstance().scene;
		Random generator = new Random();

		// The new creature appears at a random point inside the camera bounds and takes the
		// definition's merging time.
		float x = generator.nextFloat() * ResourceManager.CAMERA_WIDTH;
		float y = generator.nextFloat() * ResourceManager.CAMERA_HEIGHT;

		MergingEntity creature = new MergingEntity(x, y, 0, scene, def.clazz, def.mergingTime);

		scene.attachChild(creature);
	}


	public void sellCreature(StoreActivity storeActivity, final CreatureDef def)
	{
		sellCreatures(def, 1);
	}


	public void sellCreatures(final CreatureDef def, final int count)
	{
		final EvolutionScene scene = ResourceManager.getInstance().scene;
		// The payment is sellCost times count, so a sell cost of 5 with a count of 3 credits 15
		// genes before any creature is removed.
		Resources.Gene gene = new Resources.Gene(def.sellCost.getValue() * count);
		Resources.getInstance().increaseGenes(gene);
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run()
			{
				for (int i = 0; i < count; i++)
				{
					Creature c = (Creature) scene.findCreaturesByClass(def.clazz).getFirstChild();
					c.unbindAll();
				}
			}
		});
	}


	public void sellCreature(Creature creature, Resources.Gene value)
	{
		Resources.getInstance().increaseGenes(value);
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run()
			{
				creature.unbindAll();
			}
		});

	}


	public void buyTool(ToolDef tool) throws InsufficientResourcesException
	{
		Resources.getInstance().decreaseGenes(tool.geneCost);
		tool.bought = true;
	}


	public void buyTheme(ThemeDef theme) throws InsufficientResourcesException
	{
		Resources.getInstance().decreaseGenes(theme.geneCost);
		theme.bought = true;
	}


	public void buyFood(FoodDef food, int i) throws InsufficientResourcesException
	{
		// The index picks one entry of the food's geneCost array as the price. An index outside
		// the array throws before any genes are taken.
		Resources.getInstance().decreaseGenes(food.geneCost[i]);
	}


}
