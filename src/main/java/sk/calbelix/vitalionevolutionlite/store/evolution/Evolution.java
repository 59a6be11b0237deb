/*
 * Finds which creatures can be evolved from what is currently on an EvolutionScene, and carries
 * one such evolution out. The finders read recipes from the Store's evolution tree. An ancestor
 * counts from getUnevolvingCreatureCount, except that when its category cannot perform mitosis and
 * countAllCreatures is false, only the creatures returned by getCreaturesAtLeast80Percent count.
 * evolve picks creatures by the same rule and pulls them to their centroid. Once all are close,
 * merge spawns the growing descendant and fades the ancestors out before removing them.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.behaviour.MoveTo;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.utils.Distance;

public class Evolution{


	/**
	 * Ancestor classes and how many of each this evolution consumes.
	 */
	public final List<EvolutionPrice> from;
	public final CreatureDef def;
	/**
	 * Invisible marker at the merge point that checks distances every frame; it is detached when
	 * the fade-out ends.
	 */
	private Entity mergeEntity;

	/**
	 * Set when the merge begins, so the per-frame check starts it only once.
	 */
	private boolean mergingStarted;

	public Evolution(List<EvolutionPrice> from, CreatureDef def)
	{
		super();
		this.from = from;
		this.def = def;
	}



	/**
	 * This method check for available evolutions based on creatures on the scene.
	 * @param scene
	 * @return
	 */
	public static List<Evolution> checkForAvailableEvolutions(EvolutionScene scene)
	{
		return checkForAvailableEvolutions(scene, false);
	}


	/**
	 * This method check for available evolutions based on creatures on the scene.
	 * 
	 * @param scene
	 *            scene to check against
	 * @return list of all possible evolutions by given scene
	 */
	public static List<Evolution> checkForAvailableEvolutions(EvolutionScene scene,
			boolean countAllCreatures)
	{
		// The first pass collects every descendant of any creature on the scene. The set removes
		// duplicates, so a candidate shared by many parents is checked only once.
		EvolutionTree tree = Store.getInstance().tree;
		Set<Class<? extends Creature>> decendants = new HashSet<>();
		List<Evolution> evolutions = new ArrayList<Evolution>();

		for (int i = 0; i < scene.getCreatureCount(); i++)
		{
			// na scene nech sa zide creatura
			Creature creature = scene.getCreature(i);
			// najdi definiciu v evolution tree
			CreatureDef def = creature == null ? null : tree.findDefByClass(creature.getClass());
			if (def != null)
			{
				// potomkovia z definicie sa preberu do setu
				for (int j = 0; j < def.decendants.size(); j++)
				{
					decendants.add(def.decendants.get(j));
				}
			}
		}

		// vstup z scene a evolution tree na zistenie ktore evolutions mozu nastat

		// toArray vracia pole
		Object[] array = decendants.toArray();

		for (int k = 0; k < array.length; k++)
		{
			// evolution sa neda vytvorit dokedy sa uplne nenacitaju vsotky ancestoriov
			boolean allAncestorsFound = true;
			// iba ak sa vsetci ancestori najdu definujem Evolution
			List<EvolutionPrice> ancestors = new ArrayList<EvolutionPrice>();

			// potomok v definicii decendants
			@SuppressWarnings("unchecked")
			Class<? extends Creature> decendant = (Class<? extends Creature>) array[k];
			// podla potomka nech sa vytiahne definicia z evolution tree
			CreatureDef decendantDef = tree.findDefByClass(decendant);

			// evolutions existuju iba pre zapnute tiery
			if (!decendantDef.tier.isAvailable())
			{
				// Descendants in a tier that isn't available are skipped.
				continue;

			}

			// musime najst definiciu ancestora v evolution triede a podla neho zistit ci su creatury
			// dostupne ak su tak sa vytvori evolutions
			for (int f = 0; f < decendantDef.ancestors.size(); f++)
			{
				EvolutionScene.CategoryEntity ancestorEntity = scene
						.findCreaturesByClass(decendantDef.ancestors.get(f).ancestor);
				// A missing category, or too few qualifying creatures for any one ancestor,
				// rejects the whole candidate. Only when every ancestor passes is an Evolution
				// built, using fresh EvolutionPrice copies.
				if (ancestorEntity == null)
				{
					allAncestorsFound = false;
					break;
				}
				else
				{
					int ancestorCount = 0;
					if (countAllCreatures == false && !ancestorEntity.canPerformMitosis())
					{
						ancestorCount = ancestorEntity.getCreaturesAtLeast80Percent().size();
					}
					else
					{
						ancestorCount = ancestorEntity.getUnevolvingCreatureCount();
					}
					if (ancestorCount < decendantDef.ancestors.get(f).number)
					{
						allAncestorsFound = false;
						break;
					}

					else
					{
						// vytvorim si ancestrov
						EvolutionPrice ancestorPrice = new EvolutionPrice(
								decendantDef.ancestors.get(f).ancestor,
								decendantDef.ancestors.get(f).number);
						ancestors.add(ancestorPrice);
					}
				}
			}

			if (allAncestorsFound)
			{
				// definujem evolution
				Evolution evolution = new Evolution(ancestors, decendantDef);
				// pridam evolution do arraylistu
				evolutions.add(evolution);
			}
		}
		return evolutions;
	}

	/**
	 * Walks the tree from tier index 1, so tier 0 is never offered, and maps each creature in an
	 * available tier to how many times it can be evolved right now. Creatures with a count of 0
	 * are left out, and a creature with no ancestors maps to Integer.MAX_VALUE. Evolution doesn't
	 * override equals or hashCode, so each key is its own object.
	 */
	public static Hashtable<Evolution, Integer> getAllEvolutions(EvolutionScene scene){
		return getAllEvolutions(scene, false);
	}
	
	public static Hashtable<Evolution, Integer> getAllEvolutions(EvolutionScene scene, boolean countAllCreatures) {
		EvolutionTree tree = Store.getInstance().tree;
		Hashtable<Evolution, Integer> evolutions = new Hashtable<Evolution, Integer>();
		for (int t = 1; t < tree.getTiers().size(); t++) {
			Tier tier = tree.getTiers().get(t);
			if (tier.isAvailable()) {
				for (int d = 0; d < tier.getSize(); d++) {
					int minimumCount = getMinimumCountOfEvolution(scene, tier.getCreatureDef(d), countAllCreatures);
					if (minimumCount > 0) {
						Evolution ev = new Evolution(tier.getCreatureDef(d).ancestors, tier.getCreatureDef(d));
						evolutions.put(ev, minimumCount);
					}
				}
			}
		}
		return evolutions;
	}

	public static List<Evolution> getEvolutions(EvolutionScene scene, CreatureDef def){
		return getEvolutions(scene, def, false);
	}
	
	/**
	 * Returns one Evolution per possible repetition, all sharing def.ancestors. A def with no
	 * ancestors reports Integer.MAX_VALUE, which becomes an empty list here.
	 */
	public static List<Evolution> getEvolutions(EvolutionScene scene, CreatureDef def, boolean countAllCreatures) {

		List<Evolution> list = new LinkedList<>();

		int minimumCount = getMinimumCountOfEvolution(scene, def, countAllCreatures);
		if (minimumCount == Integer.MAX_VALUE) minimumCount = 0;
		for (int i = 0; i < minimumCount; i++) {
			Evolution ev = new Evolution(def.ancestors, def);
			list.add(ev);
		}

		return list;
	}

	/**
	 * The result is the smallest available divided by needed over all ancestors, using integer
	 * division. Needing 2 of A and 3 of B with 5 A and 7 B qualifying gives min(2, 2) = 2. With
	 * only 1 A it gives 0 and the loop stops. An empty ancestor list returns Integer.MAX_VALUE.
	 */
	private static int getMinimumCountOfEvolution(EvolutionScene scene, CreatureDef def, boolean countAllCreatures) {
		int count = Integer.MAX_VALUE;
		for (EvolutionPrice ep : def.ancestors) {
			EvolutionScene.CategoryEntity ancestorEntity = scene.findCreaturesByClass(ep.ancestor);
			// A category stays on the scene after its last creature left; empty counts as none.
			if (ancestorEntity != null && ancestorEntity.getChildCount() > 0) {
				int ancestorCount = 0;
				if (countAllCreatures == false && !ancestorEntity.canPerformMitosis())
				{
					ancestorCount = ancestorEntity.getCreaturesAtLeast80Percent().size();
				}
				else
				{
					ancestorCount = ancestorEntity.getUnevolvingCreatureCount();
				}
				ancestorCount = ancestorCount / ep.number;
				count = Math.min(ancestorCount, count);
			} else {
				count = 0;
			}
			if (count == 0)	break;
		}
		return count;
	}

	/**
	 * Averages the creatures' positions; the list needs at least one creature, since dividing by
	 * zero gives NaN coordinates.
	 */
	public static Vector2 getMergingPoint(List<Creature> creatures){
		float x = 0;
		float y = 0;
		for (int i = 0; i < creatures.size(); i++) {
			x += creatures.get(i).getX();
			y += creatures.get(i).getY();
		}

		return new Vector2(x / creatures.size(), y / creatures.size());
	}
	/**
	 * Same average as the list version, for creatures passed directly.
	 */
	public static Vector2 getMergingPoint(Creature... creatures){
		float x = 0;
		float y = 0;
		for (int i = 0; i < creatures.length; i++) {
			x += creatures[i].getX();
			y += creatures[i].getY();
		}

		return new Vector2(x / creatures.length, y / creatures.length);
	}

	public void evolve(final EvolutionScene scene) {
		evolve(scene, false);
	}
	
	/**
	 * This Evolution must still match the scene. For each ancestor it takes the first number
	 * creatures from the same list the finders counted, so if fewer remain, list.get throws.
	 * Picked creatures are flagged with setPickedForEvolution, the merging counter is raised, and
	 * each creature is sent toward the centroid.
	 */
	public void evolve(final EvolutionScene scene, boolean countAllCreatures) {
		mergingStarted = false;
		scene.increaseMergingCounter(1);
		final List<Creature> creatures = new ArrayList<Creature>();
		for (int i = 0; i < from.size(); i++) {
			List<Creature> list = null;
			if (countAllCreatures == false && !scene.findCreaturesByClass(from.get(i).ancestor).canPerformMitosis()) 
				list = scene.findCreaturesByClass(from.get(i).ancestor).getCreaturesAtLeast80Percent();
			else
				list = scene.findCreaturesByClass(from.get(i).ancestor).getUnevolvingCreatures();
			for (int j = 0; j < from.get(i).number; j++)
			{
				Creature creature = list.get(j);
				creatures.add(creature);
				creature.setPickedForEvolution(true);
			}
		}

		Vector2 merge = getMergingPoint(creatures);
		// Each frame it checks whether every creature is within a quarter of the larger camera
		// side from this point, for example 200 units on an 800 by 480 camera. The first time they
		// all are, merge runs, and only once.
		mergeEntity = new Entity(merge.x, merge.y) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{
				boolean everybodyIn = true;
				for (int j = 0; j < creatures.size(); j++)
				{
					if (Distance.getDistanceBetweenTwoEntities(this, creatures.get(j)) > Math.max(ResourceManager.CAMERA_WIDTH,
							ResourceManager.CAMERA_HEIGHT)/4)
					{
						everybodyIn = false;
						break;
					}
				}
				// everybody went in
				if (!mergingStarted && everybodyIn)
				{
					mergingStarted = true;
					merge(scene, creatures, def.mergingTime);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		scene.attachChild(mergeEntity);

		for (int i = 0; i < creatures.size(); i++) {
			MoveTo moveTo = new MoveTo(merge, 20, false);
			creatures.get(i).changeToMerging(moveTo);
		}
	}

	/**
	 * The new creature starts invisible at the merge point with a random rotation from -180 to 179
	 * degrees. Its scale is the saved size setting times 0.005, so the default of 150 gives 0.75.
	 * All creatures fade out over 2 seconds, but only the first one's modifier has a listener;
	 * when it finishes, the marker is detached and every merged creature is unbound.
	 */
	private void merge(final EvolutionScene scene, final List<Creature> creatures, float mergingTime){
		float fadeOutModifierDuration = 2f;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ResourceManager.getInstance().context);
		float scale = sharedPref.getInt(EvolutionScene.VITALION_SIZE, 150);
		Random generator = new Random();
		MergingEntity merging = new MergingEntity(mergeEntity.getX(), mergeEntity.getY(), generator.nextInt(360) - 180, scene,
				def.clazz, mergingTime);
		merging.setAlpha(0f);
		merging.setScale(0.005f * scale);
		scene.attachChild(merging);
		merging.startGrowth();
		creatures.get(0).registerEntityModifier(new FadeOutModifier(fadeOutModifierDuration, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// detachSelf musi bezat na update threade by nemal byt null pointer exception
				ResourceManager.getInstance().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						mergeEntity.detachSelf();
						for (int i = 0; i < creatures.size(); i++)
						{
							creatures.get(i).unbindAll();
						}
					}
				});
			}
		}));
		for (int i = 1; i < creatures.size(); i++) {
			creatures.get(i).registerEntityModifier(new FadeOutModifier(fadeOutModifierDuration));
		}
	}
	
	/**
	 * Shows the ancestor list, with each entry in EvolutionPrice form, followed by an arrow and
	 * the descendant's simple class name.
	 */
	@Override
	public String toString()
	{
		return from + " -> " + def.clazz.getSimpleName();
	}
}
