/*
 * Runs the main play scene: it rebuilds saved creatures and objects, keeps creatures in one child
 * entity per class, batches other sprites, and draws a HUD with an item sidebar, counters and
 * corner buttons. The constructor sets up the batch and preferences, and onLoadScene then builds
 * physics, walls, background, feeder, inventory and UI in that order. On show or resume, predict
 * catches up on time spent away. Each frame counts down to the next enemy. Touches go to HUD
 * buttons first, then to the enemy, the selected item or the feeder, and last to the nearest
 * glowing creature. onPause saves the state and a time stamp for the next prediction.
 */
package sk.calbelix.vitalionevolutionlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

import sk.calbelix.vitalionevolutionlite.behaviour.Collector;
import sk.calbelix.vitalionevolutionlite.behaviour.VitalionEater;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.Enemy;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.facebook.FacebookActivity;
import sk.calbelix.vitalionevolutionlite.gameobjects.ITimedGameObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.Wall;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.items.LargeFoodDisplay;
import sk.calbelix.vitalionevolutionlite.items.MediumFoodDisplay;
import sk.calbelix.vitalionevolutionlite.items.SmallFoodDisplay;
import sk.calbelix.vitalionevolutionlite.items.VeryLargeFoodDisplay;
import sk.calbelix.vitalionevolutionlite.items.VitalionEgg;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.rating.RateApp;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.evolution.Evolution;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ButtonSprite;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ServiceSideBar;
import sk.calbelix.vitalionevolutionlite.ui.andengine.SideBar;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.WaveBackground;
import sk.calbelix.vitalionevolutionlite.utils.Distance;

/**
 * Listens for sidebar item picks, sidebar open and close, and preference changes, so settings
 * edited elsewhere take effect on live creatures and UI.
 */
public class EvolutionScene extends Scene implements SideBar.OnItemSelectedListener,
		ServiceSideBar.OnOpenSidebar, ServiceSideBar.OnCloseSidebar,
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Sprite batch drawn from objectAtlas with room for 500 sprites; attachChild sends any entity
	 * that is neither a creature nor a merging entity here.
	 */
	public SpriteGroup gameObjects;
	protected List<ButtonSprite> buttons = new ArrayList<ButtonSprite>();

	/**
	 * Weak references, so entries can go null once a creature is collected; only resetScene
	 * empties the list, so its size can exceed creatureCount.
	 */
	protected List<WeakReference<Creature>> creatures = new ArrayList<WeakReference<Creature>>();

	/**
	 * Read by predict to advance cooldowns and by the SHOW_TIME preference to toggle each timer
	 * text; nulls are skipped there.
	 */
	protected List<WeakReference<MergingEntity>> mergers = new ArrayList<WeakReference<MergingEntity>>();

	protected Camera camera;
	protected HUD hud;

	protected Inventory inventory;
	private UsableItem selectedItem;

	private SideBar sideBar;

	protected SharedPreferences prefs;

	/**
	 * Keyed by the creature's fully qualified class name; each value is itself attached to the
	 * scene, and creatures hang under it.
	 */
	protected Hashtable<String, CategoryEntity> creatureCategories = new Hashtable<String, CategoryEntity>();

	private Entity cornerButtons;
	private Text xp, genes, population;

	/**
	 * Six spawn anchors on a two-column, three-row grid at thirds of the width and quarters of the
	 * height; getRandomCenterPoint picks from them.
	 */
	private List<Vector2> vectors = new ArrayList<Vector2>();

	private Feeder feeder;

	/**
	 * Raised only in attachChild and lowered only in CategoryEntity.detachChild, so it stays right
	 * only if creatures leave through their category; the population text shows it.
	 */
	private int creatureCount = 0;

	/**
	 * Public tuning factor, set back to 1 by resetWallpaper.
	 */
	public float growthModifier = 1.0f;

	public static final String MERGING_COUNTER = "counter";

	public static final String INTRO_MODE = "mode";

	public static final String SHOW_TIME = "showTime";

	public static final String MUSIC = "music";

	public static final String SOUNDS = "sounds";

	public static final String VITALION_SPEED = "vitalionSpeed";

	public static final String VITALION_SIZE = "vitalionSize";

	public static final String BUTTON_SIZE = "buttonSize";

	public static final String VITALION_COLOR_RED = "red";

	public static final String VITALION_COLOR_GREEN = "green";

	public static final String VITALION_COLOR_BLUE = "blue";

	/**
	 * Once creatureCount reaches this, attachChild neither attaches nor tracks further creatures;
	 * the enemy is exempt.
	 */
	public static final int VITALION_MAX_COUNT = 100;

	/**
	 * Mirrors the MERGING_COUNTER preference, loaded in onLoadScene and written on each increase.
	 */
	private int mergingCounter = 0;

	/**
	 * Set when an Enemy is attached and cleared when its category detaches it; onTouch and
	 * getEnemy read it.
	 */
	private Creature enemy;

	private boolean enemyPresent = false;

	/**
	 * Seconds until the next enemy spawns; onManagedUpdate counts it down, onPause saves it and
	 * predict subtracts the time spent away.
	 */
	private float timeToEnemy;

	private static final String VERSION_CODE = "versionCode";

	public EvolutionScene() {
		super();

		VertexBufferObjectManager vbom = ResourceManager.getInstance().engine
				.getVertexBufferObjectManager();
		// The batch holds up to 500 sprites drawn from one atlas.
		gameObjects = new SpriteGroup(ResourceManager.objectAtlas, 500, vbom);
		gameObjects.submit();
		// This goes through the overridden attachChild: the SpriteGroup is not a Sprite, so the
		// cast there throws and the catch falls back to Scene.attachChild.
		this.attachChild(gameObjects);
		
		// For a 480 by 800 camera the six points are (160,200), (320,200), (160,400), (320,400),
		// (160,600) and (320,600).
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH / 3.0f,
				ResourceManager.CAMERA_HEIGHT / 4.0f));
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH * 2.0f / 3.0f,
				ResourceManager.CAMERA_HEIGHT / 4.0f));
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH / 3.0f,
				ResourceManager.CAMERA_HEIGHT / 2.0f));
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH * 2.0f / 3.0f,
				ResourceManager.CAMERA_HEIGHT / 2.0f));
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH / 3.0f,
				ResourceManager.CAMERA_HEIGHT * 3.0f / 4.0f));
		vectors.add(new Vector2(ResourceManager.CAMERA_WIDTH * 2.0f / 3.0f,
				ResourceManager.CAMERA_HEIGHT * 3.0f / 4.0f));

		// Preferences are fetched here so the listener can be registered early; onLoadScene
		// fetches them again from the application context.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(ResourceManager.getInstance().context);
		// Registering this scene lets speed, size, button size and timer visibility changes apply
		// immediately to existing objects.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		int versionCode = ResourceManager.getInstance().getVersionCode();
		// The default of -1 makes a first install count as an upgrade, since any real version code
		// is above it.
		int oldVersionCode = prefs.getInt(VERSION_CODE, -1);
		if(oldVersionCode < versionCode){
			// The new code is stored before the hook runs, so the hook fires once per version and
			// not on every launch.
			prefs.edit().putInt(VERSION_CODE, versionCode).commit();
			onApplicationUpgrade(oldVersionCode, versionCode);
		}
	}

	private void onApplicationUpgrade(int oldVersionCode, int newVersionCode){
		
	}
	
	/**
	 * Creatures are grouped into one CategoryEntity per class, all other
	 * objects go into the sprite batch; anything else is attached directly.
	 */
	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		try {
			// Merging entities are tracked weakly for predict and attached straight to the scene
			// rather than batched.
			if (pEntity instanceof MergingEntity) {
				mergers.add(new WeakReference<MergingEntity>(
						(MergingEntity) pEntity));

				super.attachChild(pEntity);
			}
			// Enemy is tested before the general Creature branch, so it skips the population cap
			// and creatureCount and replaces any stored enemy reference.
			if (pEntity instanceof Enemy) {
				enemy = (Creature) pEntity;
				CategoryEntity category = creatureCategories.get(pEntity
						.getClass().getName());
				if (category == null) {
					category = new CategoryEntity();
					creatureCategories.put(pEntity.getClass().getName(),
							category);
					// Attaching the new category recurses: it is not a Sprite, so the cast below
					// throws and the catch attaches it to the scene itself.
					attachChild(category);
				}
				category.attachChild(pEntity);
				enemyPresent = true;
			} else if (pEntity instanceof Creature) {
				// At the cap the creature is dropped without being attached or tracked, so the
				// caller's object never appears.
				if (creatureCount < VITALION_MAX_COUNT) {
					creatures.add(new WeakReference<Creature>(
							(Creature) pEntity));

					CategoryEntity category = creatureCategories.get(pEntity
							.getClass().getName());
					if (category == null) {
						category = new CategoryEntity();
						creatureCategories.put(pEntity.getClass().getName(),
								category);
						attachChild(category);
					}
					category.attachChild(pEntity);
					creatureCount++;
				}
			} else {
				// Anything that is not a Sprite throws ClassCastException here and ends up in the
				// fallback below.
				gameObjects.attachChild((Sprite) pEntity);
			}
		} catch (Exception e) {
			try {
				// Fallback for entities the batch cannot take; a second failure, for example an
				// entity that already has a parent, is swallowed.
				super.attachChild(pEntity);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Inner class, not static, so detachChild can update the scene's enemy fields and
	 * creatureCount; each instance holds creatures of a single class.
	 */
	public class CategoryEntity extends Entity {

		public CategoryEntity() {
			super();
		}

		@Override
		public void attachChild(IEntity pEntity)
				throws IllegalStateException {
			// Only creatures are accepted, which keeps the unchecked Creature casts in the
			// counting methods below valid.
			if (pEntity instanceof Creature) {
				super.attachChild(pEntity);
			} else {
				throw new IllegalArgumentException(
						"Argument is not a type of Creature");
			}
		}

		@Override
		public boolean detachChild(IEntity pEntity) {
			// Detaching the enemy clears the enemy state; detaching any other creature lowers the
			// scene's population count.
			if (pEntity instanceof Enemy) {
				enemy = null;
				enemyPresent = false;
			} else if (pEntity instanceof Creature) {
				creatureCount--;
			}
			return super.detachChild(pEntity);
		}

		/**
		 * Counts creatures neither evolving nor already picked for an evolution, the ones free for
		 * a new one.
		 */
		public int getUnevolvingCreatureCount() {
			int count = 0;
			for (int i = 0; i < this.getChildCount(); i++) {
				Creature c = (Creature) getChildByIndex(i);
				if (!c.isEvolving() && !c.isPickedForEvolution())
					count++;
			}
			return count;
		}

		/**
		 * The first child's levelToMitosis stands for the whole category; an empty category ends
		 * in the catch and yields 0.
		 */
		public int getCreatureCountAtMaxSize() {
			int count = 0;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				count = getCreatureCountAtLevel(maxLevel);
			} catch (Exception e) {
				Log.w("CategoryEntity", "No Creature in category");
			}
			return count;
		}

		/**
		 * One level below mitosis: with levelToMitosis 10 this counts free creatures at level 9.
		 */
		public int getCreatureCountAt90PercentSize() {
			int count = 0;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				count = getCreatureCountAtLevel(maxLevel - 1);
			} catch (Exception e) {
				Log.w("CategoryEntity", "No Creature in category");
			}
			return count;
		}

		/**
		 * Two levels below mitosis: with levelToMitosis 10 this counts free creatures at level 8.
		 */
		public int getCreatureCountAt80PercentSize() {
			int count = 0;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				count = getCreatureCountAtLevel(maxLevel - 2);
			} catch(Exception e){
				Log.w("CategoryEntity", "No Creature in category");
			}
			return count;
		}

		/**
		 * Exact level match, and evolving or picked creatures are left out, as in the other
		 * counts.
		 */
		public int getCreatureCountAtLevel(int level) {
			int count = 0;
			for (int i = 0; i < this.getChildCount(); i++) {
				Creature c = (Creature) getChildByIndex(i);
				if (!c.isEvolving() && !c.isPickedForEvolution()
						&& c.getEvolutionAttributes().level == level)
					count++;
			}
			return count;
		}

		public List<Creature> getUnevolvingCreatures() {
			List<Creature> creatures = new LinkedList<Creature>();
			for (int i = 0; i < this.getChildCount(); i++) {
				Creature c = (Creature) getChildByIndex(i);
				if (!c.isEvolving() && !c.isPickedForEvolution())
					creatures.add(c);
			}
			return creatures;
		}

		/**
		 * Returns null, not an empty list, when the category has no children.
		 */
		public List<Creature> getCreaturesAtMaxSize() {
			List<Creature> creatures = null;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				creatures = getCreaturesAtLevel(maxLevel);
			} catch (Exception e) {
				Log.w("CategoryEntity", "No Creature in category");
			}
			return creatures;
		}

		public List<Creature> getCreaturesAt90PercentSize() {
			List<Creature> creatures = null;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				creatures = getCreaturesAtLevel(maxLevel - 1);
			} catch (Exception e) {
				Log.w("CategoryEntity", "No Creature in category");
			}
			return creatures;
		}

		public List<Creature> getCreaturesAt80PercentSize() {
			List<Creature> creatures = null;
			try {
				Creature creature = (Creature) this.getChildByIndex(0);
				int maxLevel = creature.getEvolutionAttributes().levelToMitosis;
				creatures = getCreaturesAtLevel(maxLevel - 2);
			} catch (Exception e) {
				Log.w("CategoryEntity", "No Creature in category");
			}
			return creatures;
		}

		/**
		 * Same filter as getCreatureCountAtLevel, returning the creatures themselves in child
		 * order.
		 */
		public List<Creature> getCreaturesAtLevel(int level) {
			List<Creature> creatures = new LinkedList<Creature>();

			for (int i = 0; i < this.getChildCount(); i++) {
				Creature c = (Creature) getChildByIndex(i);
				if (!c.isEvolving() && !c.isPickedForEvolution()
						&& c.getEvolutionAttributes().level == level)
					creatures.add(c);
			}
			return creatures;
		}

		/**
		 * Gathers the three top levels in order: with levelToMitosis 10 the list holds levels 10,
		 * then 9, then 8.
		 */
		public List<Creature> getCreaturesAtLeast80Percent() {
			List<Creature> creatures = getCreaturesAtMaxSize();
			creatures.addAll(getCreaturesAt90PercentSize());
			creatures.addAll(getCreaturesAt80PercentSize());
			return creatures;
		}

		/**
		 * Debug text: a count line, then level/levelToMitosis per child, e.g.
		 * "Count:2\n3/10\n7/10\n".
		 */
		public String inventory() {
			StringBuilder ret = new StringBuilder();
			ret.append("Count:");
			ret.append(getChildCount());
			ret.append("\n");
			for (int i = 0; i < getChildCount(); i++) {
				Creature c = (Creature) getChildByIndex(i);
				EvolutionAttributes ea = c.getEvolutionAttributes();
				ret.append(ea.level);
				ret.append("/");
				ret.append(ea.levelToMitosis);
				ret.append("\n");
			}
			return ret.toString();
		}

		/**
		 * Reads the flag from the first child for the whole category; an empty category gives
		 * false.
		 */
		public boolean canPerformMitosis() {
			boolean ret = false;
			try {
				ret = ((Creature) getChildByIndex(0)).getEvolutionAttributes().canPerformMitosis;
			} catch (Exception e) {
				ret = false;
			}
			return ret;
		}

	}

	/**
	 * Rebuilds saved entities reflectively from SavesManager; a null list means there is nothing
	 * saved and the scene is left empty.
	 */
	public void populate() throws Exception {
		LinkedList<EntityDef> entities = SavesManager.getInstance()
				.loadScene();
		if (entities == null)
			return;

		Entity entity;
		// One Random shared by all rebuilt creatures.
		Random r = new Random();

		for (int i = 0; i < entities.size(); i++) {
			entity = null;
			EntityDef entityDef = entities.get(i);
			if (entityDef != null && entityDef.type != null) {
				switch (entityDef.type) {
				case CREATURE:
					if (entityDef.enclosingClass == null) {
						// Uses the first public constructor with (x, y, rotation); getConstructors
						// has no fixed order, so each saved class needs a single public
						// constructor.
						entity = (Entity) entityDef.clazz.getConstructors()[0]
								.newInstance(entityDef.x, entityDef.y,
										entityDef.rotation);
						Creature creature = (Creature) entity;

						// Each creature gets a Collector with 0.75 and a second value of 200, 201
						// or 202, since nextInt(3) yields 0 to 2.
						creature.bindBehaviour(new Collector(0.75f, r.nextInt(3) + 200));

						// Saved progress, including baseScale, is restored before setCreatureSize,
						// which multiplies baseScale by the size percentage.
						creature.getEvolutionAttributes().foodConsumed = entityDef.foodConsumed;
						creature.getEvolutionAttributes().level = entityDef.level;
						creature.getEvolutionAttributes().baseScale = entityDef.baseScale;
						creature.daughterCells = entityDef.sisterBacteriaLeft;
						creature.timePassed = entityDef.timePast;

						// Size defaults to 150 percent, speed to 100 percent and colour to pure
						// green (0, 255, 0) when the settings were never changed.
						setCreatureSize(creature,
								prefs.getInt(
										EvolutionScene.VITALION_SIZE, 150));
						setCreatureSpeed(
								creature,
								prefs.getInt(
										EvolutionScene.VITALION_SPEED, 100));

						setCreatureColor(
								creature,
								prefs.getInt(
										EvolutionScene.VITALION_COLOR_RED, 0),
								prefs.getInt(
										EvolutionScene.VITALION_COLOR_GREEN,
										255),
								prefs.getInt(
										EvolutionScene.VITALION_COLOR_BLUE, 0));
					}
					break;
				case GAME_OBJECT:
					if (entityDef.enclosingClass == null) {
						entity = (Entity) entityDef.clazz.getConstructors()[0]
								.newInstance(entityDef.x, entityDef.y,
										entityDef.rotation);
					} else {
						// For an inner class the enclosing object is built first with this scene
						// as its only argument and then passed as the first constructor argument.
						Entity parent = (Entity) entityDef.enclosingClass
								.getConstructors()[0].newInstance(this);
						entity = (Entity) entityDef.clazz
								.getConstructors()[0].newInstance(parent,
								entityDef.x, entityDef.y, entityDef.rotation);
					}
					break;
				case TIMED_GAME_OBJECT:
					if (entityDef.enclosingClass == null) {
						entity = (Entity) entityDef.clazz.getConstructors()[0]
								.newInstance(entityDef.x, entityDef.y,
										entityDef.rotation);
					} else {
						Entity parent = (Entity) entityDef.enclosingClass
								.getConstructors()[0].newInstance(this);
						entity = (Entity) entityDef.clazz
								.getConstructors()[0].newInstance(parent,
								entityDef.x, entityDef.y, entityDef.rotation);
					}
					((ITimedGameObject) entity).setTimePast(entityDef.timePast);
					break;
				case MERGING_OBJECT:
					// Merging objects take (x, y, rotation, scene, saved merging creature, 10) and
					// restart growth from the restored elapsed time.
					entity = (Entity) entityDef.clazz.getConstructors()[0]
							.newInstance(entityDef.x, entityDef.y,
									entityDef.rotation, this,
									entityDef.mergingCreature, 10);
					((MergingEntity) entity).setTimePast(entityDef.timePast);
					entity.setScale(entityDef.scale);
					((MergingEntity) entity).startGrowth();
					break;
				default:
					break;
				}
				// The saved scale is applied to every type, so for creatures it replaces the scale
				// just set from the size preference.
				entity.setScale(entityDef.scale);
				// Goes through the overridden attachChild, so creatures are counted and
				// categorised and merging entities are tracked.
				this.attachChild(entity);
			}
		}
	}

	public void onLoadScene() {
		// Published on ResourceManager first so objects built below can reach this scene.
		ResourceManager.getInstance().scene = this;

		prefs = PreferenceManager
				.getDefaultSharedPreferences(ResourceManager.getInstance().context.getApplicationContext());
		// Restores how many starters have been merged so the intro threshold in
		// increaseMergingCounter carries over between sessions.
		mergingCounter = prefs.getInt(MERGING_COUNTER, 0);

		// The physics world is installed in PhysicsManager before walls, feeder and UI objects are
		// created.
		initPhysics();
		initWalls();

		// A theme background class from the store is instantiated reflectively; with none the wave
		// background is used, and a failed instantiation is only logged.
		Class<? extends AutoParallaxBackground> backgroundClazz = Store
				.getInstance().themes.getBackground();
		if (backgroundClazz == null) {
			defaultBackground();
		} else {
			try {
				setBackground(backgroundClazz
						.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		initUtilities();

		// Inventory comes before initUI because the sidebar builds its buttons from it.
		initInventory();

		initUI();
	}

	public void onShowScene() {
		// Catches up on time away before tutorials or dialogs appear.
		predict();

		TutorialManager.showWelcomeTutorial();

		RateApp rateApp = new RateApp(ResourceManager.getInstance().context);
		rateApp.promptDialog();

		// While intro mode is on, the egg cooldown is held at 30 seconds.
		if (prefs.getBoolean(INTRO_MODE, true)) {
			((VitalionEgg) inventory.getItem(VitalionEgg.class))
					.setCooldown(30.0f);
		}
	}

	/**
	 * Adds merged starters and persists the total; e.g. 4 and then 3 reach 7, which sets the egg
	 * cooldown to 43200 s (12 h) and ends intro mode. The check runs on every call, so these steps
	 * repeat once the total is reached.
	 */
	public void increaseMergingCounter(int starterCount) {
		mergingCounter += starterCount;
		prefs.edit().putInt(MERGING_COUNTER, mergingCounter).commit();
		if (mergingCounter >= 7) {
			((VitalionEgg) inventory.getItem(VitalionEgg.class))
					.setCooldown(43200.0f);
			prefs.edit().putBoolean(INTRO_MODE, false).commit();
			TutorialManager.showIntroEndingTutorial();
		}
	}

	/**
	 * This simulates changes in the scene since the last activation. It predicts
	 * creature's growth (based on Feeder behaviour), runs cooldown of mergingEntities,
	 * cold down products(items inside inventory). 
	 * 
	 * It is set to predict at most 1 day(86400s) or 24 h.
	 */
	public void predict() {
		long time = SavesManager.getLongFromSharedPreferences("time");
		// The "time" stamp is written by onPause in milliseconds; e.g. ten minutes away gives 600
		// s, and no stamp gives 0.
		long diff = time > 0 ? (System.currentTimeMillis() - time) / 1000 : 0;
		diff = Math.min(diff, 86400);// max 1 day
		MergingEntity mergingEntity;

		// Each live merger loses the elapsed time from its cooldown, restarts growth and gets one
		// update with one second to refresh its state.
		for(int i = 0; i < mergers.size(); i++){
			mergingEntity = mergers.get(i).get();
			if(mergingEntity == null) continue;
			mergingEntity.decreaseCooldownBy(diff);
			mergingEntity.startGrowth();
			mergingEntity.onUpdate(1);
		}

		// Food drops missed while away: e.g. 600 s, a 30 s cooldown and an amount of 2 give 600 /
		// 60 * 2 = 20; the int cast truncates.
		int placeCount = (int) (diff / (2.0f * feeder.getFeederCooldown().cooldown) * feeder
				.getFeederAmount().amount);

		if (placeCount > 0) {
			// Growth is handed out over several frames by a PredictFeeder on the HUD instead of
			// all at once.
			hud.attachChild(new PredictFeeder(placeCount));
		}

		for (int i = 0; i < creatures.size(); i++) {
			Creature c = creatures.get(i).get();
			if(c == null) continue;
			c.decreaseCooldownBy(diff);
		}

		for (int i = 0; i < inventory.size(); i++) {
			if (inventory.get(i) instanceof UsableItem) {
				((UsableItem) inventory.get(i)).decreaseCooldownBy(diff);
			}
		}

		// The saved countdown loses the elapsed time; e.g. 1000 left and 1500 s away gives -500,
		// so onManagedUpdate spawns on the next frame. A missing or spent value restarts a full
		// day.
		timeToEnemy = SavesManager
				.getFloatFromSharedPreferences("timeToEnemy");
		if (timeToEnemy > 0) {
			timeToEnemy -= diff;
		} else {
			timeToEnemy = 86400;
		}

		// The prediction tutorial appears only after more than two minutes away.
		if (diff > 120) {
			TutorialManager.showPredictionTutorial();
		}
	}

	private void initUtilities() {
		// A saved feeder is re-bound to this scene with init; otherwise a fresh one is built.
		// Either way it is attached through the overridden attachChild.
		feeder = SavesManager.getInstance().loadFeeder();
		if (feeder == null) {
			feeder = new Feeder(this);
		}else{
			feeder.init(this);
		}
		attachChild(feeder);
	}

	/**
	 * Looks up the category by class name; gives null until a creature of that class has been
	 * attached.
	 */
	public CategoryEntity findCreaturesByClass(
			Class<? extends Creature> clazz) {
		return creatureCategories.get(clazz.getName());
	}

	private void defaultBackground() {
		WaveBackground background = new WaveBackground();
		setBackground(background);
	}

	public void setBackground(AutoParallaxBackground background) {
		// Background drawing is enabled before the background is set, since a scene may have it
		// off.
		setBackgroundEnabled(true);
		super.setBackground(background);
	}

	private void initPhysics() {
		// Fixed step of 60 per second, zero gravity, sleeping off, and 8 velocity and 1 position
		// iterations per step.
		PhysicsWorld physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(
				0, 0), false, 8, 1);
		PhysicsManager.physicsWorld = physicsWorld;

		// One Box2D listener fans each callback out to PhysicsManager.contactListeners in list
		// order, so other objects add themselves to that list rather than replacing this listener.
		PhysicsManager.physicsWorld.setContactListener(new ContactListener() {
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				List<ContactListener> contactListeners = PhysicsManager.contactListeners;
				for (int i = 0; i < contactListeners.size(); i++) {
					contactListeners.get(i).preSolve(contact, oldManifold);
				}
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
				List<ContactListener> contactListeners = PhysicsManager.contactListeners;
				for (int i = 0; i < contactListeners.size(); i++) {
					contactListeners.get(i).postSolve(contact, impulse);
				}
			}

			@Override
			public void endContact(Contact contact) {
				List<ContactListener> contactListeners = PhysicsManager.contactListeners;
				for (int i = 0; i < contactListeners.size(); i++) {
					contactListeners.get(i).endContact(contact);
				}
			}

			@Override
			public void beginContact(Contact contact) {
				List<ContactListener> contactListeners = PhysicsManager.contactListeners;
				for (int i = 0; i < contactListeners.size(); i++) {
					contactListeners.get(i).beginContact(contact);
				}
			}
		});

		// Registering the world as an update handler steps the physics with each scene update.
		this.registerUpdateHandler(physicsWorld);
	}

	private void initInventory() {
		inventory = SavesManager.getInstance().loadInventory(this);
		// An empty saved inventory is replaced by the default one; a loaded one gets the four food
		// display items appended on every load.
		if (inventory.size() == 0) {
			defaultInventory();
		} else {
			inventory.add(new SmallFoodDisplay());
			inventory.add(new MediumFoodDisplay());
			inventory.add(new LargeFoodDisplay());
			inventory.add(new VeryLargeFoodDisplay());
		}
		resetSelection();
	}

	private void defaultInventory() {
		// Six slots, an egg with two added to its stack, and the four food displays.
		inventory = new Inventory(6);
		VitalionEgg egg = new VitalionEgg(this);
		egg.addToStack();
		egg.addToStack();
		inventory.add(egg);
		inventory.add(new SmallFoodDisplay());
		inventory.add(new MediumFoodDisplay());
		inventory.add(new LargeFoodDisplay());
		inventory.add(new VeryLargeFoodDisplay());

		// On a reset the old sidebar still shows the replaced inventory, so it is detached on the
		// update thread; initUI then builds a new one.
		if (sideBar != null) {
			final SideBar bar = sideBar;
			ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
				public void run() {
					bar.detachSelf();
				}
			});
		}
	}

	private void resetScene() {
		// The save is reset and intro mode set on before the scene is emptied, so a reload starts
		// in the intro state.
		SavesManager.getInstance().resetScene();
		prefs.edit().putBoolean(EvolutionScene.INTRO_MODE, true).commit();
		if(prefs.getBoolean(EvolutionScene.INTRO_MODE, true))
			((VitalionEgg) inventory.getItem(VitalionEgg.class)).setCooldown(30f);
		feeder.clear();
		// Removal runs on the update thread so entities are not detached while the engine iterates
		// them.
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The creatures and the enemy leave the physics world as well, so no body is left
				// behind to take food or vitalions. Creatures already removed are skipped.
				for (int i = 0; i < creatures.size(); i++) {
					Creature c = creatures.get(i).get();
					if (c != null && c.hasParent()) c.unbindAll();
				}
				if (enemy != null) enemy.unbindAll();
				// Categories are detached whole. The caller has already reset creatureCount, which
				// the unbinding above counted down, so it is reset again below.
				Object[] keys = creatureCategories.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					String key = (String) keys[i];
					CategoryEntity creatureCategory = creatureCategories.get(key);
					creatureCategory.detachSelf();
				}
				creatureCategories.clear();
				creatures.clear();
				creatureCount = 0;
				mergers.clear();
				
				// backwards, since detaching shifts the following children
				for(int i = getChildCount() - 1; i >= 0; i--){
					// The sprite batch stays attached to the scene and is emptied instead, so
					// later objects can still be added to it.
					if(getChildByIndex(i) != gameObjects)
						getChildByIndex(i).detachSelf();
				}
				gameObjects.detachChildren();
				// A fresh feeder replaces the one cleared above and goes through attachChild like
				// at load time.
				feeder = new Feeder(EvolutionScene.this);
				attachChild(feeder);
			}
		});
	}

	private void resetResources() {
		Resources.getInstance().resetResources();
	}

	/**
	 * Puts the counter to 0 and intro mode on, then gives the egg the 30 s intro cooldown.
	 */
	private void resetIntroMode() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(MERGING_COUNTER, 0);
		editor.putBoolean(INTRO_MODE, true);
		editor.commit();
		((VitalionEgg) inventory.getItem(VitalionEgg.class)).setCooldown(30f);
	}

	/**
	 * defaultInventory must run before initUI so the new sidebar shows the new items, and
	 * resetIntroMode after it so the 30 s cooldown lands on the new egg.
	 */
	public void resetWallpaper() {
		resetResources();
		Store.getInstance().resetStore();
		resetScene();
		defaultBackground();
		defaultInventory();
		initUI();
		resetIntroMode();
		creatureCount = 0;
		growthModifier = 1;
	}

	/**
	 * Same as the two-argument form with countEveryCreature false.
	 */
	public void evolve(Evolution evolution) {
		evolution.evolve(this, false);
	}

	public void evolve(Evolution evolution, boolean countEveryCreature) {
		evolution.evolve(this, countEveryCreature);
	}

	/**
	 * Four walls trace a rectangle 50 units outside the camera on every side, from (-50,-50) to
	 * (width+50,height+50), going top, right, bottom, left.
	 */
	private void initWalls() {
		this.attachChild(new Wall(-50, -50, ResourceManager.CAMERA_WIDTH + 50,
				-50));
		this.attachChild(new Wall(ResourceManager.CAMERA_WIDTH + 50, -50,
				ResourceManager.CAMERA_WIDTH + 50,
				ResourceManager.CAMERA_HEIGHT + 50));
		this.attachChild(new Wall(ResourceManager.CAMERA_WIDTH + 50,
				ResourceManager.CAMERA_HEIGHT + 50, -50,
				ResourceManager.CAMERA_HEIGHT + 50));
		this.attachChild(new Wall(-50, ResourceManager.CAMERA_HEIGHT + 50, -50,
				-50));
	}

	/**
	 * Static guard so repeated taps do not start the store several times; this class only ever
	 * sets it to true.
	 */
	public static boolean storeClicked = false;

	private void initUI() {
		camera = ResourceManager.getInstance().camera;
		// Each call builds a new HUD and puts it on the camera, so earlier HUD children are no
		// longer shown.
		hud = new HUD();
		camera.setHUD(hud);

		// inventory of items (left side of screen)
		boolean wallpaperRunning = ResourceManager.getInstance().isWallpaperRunning();

		sideBar = new ServiceSideBar(1);
		((ServiceSideBar) sideBar).setOnOpen(this);
		((ServiceSideBar) sideBar).setOnClose(this);
		sideBar.setOnItemSelectedListener(this);
		sideBar.setButtons(inventory);

		// The buttons list is replaced by the sidebar's list, so the corner buttons and addButton
		// add to that same list, which onTouch scans.
		buttons = sideBar.getButtons();

		hud.attachChild(sideBar);
		resetSelection();

		// xp, genes and population of Vitalions (top side of screen)
		if (!wallpaperRunning) {
			final Resources res = Resources.getInstance();
			VertexBufferObjectManager vbom = ResourceManager.getInstance().engine
					.getVertexBufferObjectManager();
			// Each counter rewrites its text on every frame from the shared resources; the 50 is
			// the text capacity in characters.
			xp = new Text(10, 10, ResourceManager.font, "0", 50,
					new TextOptions(HorizontalAlign.LEFT), vbom) {
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					this.setText(res.getXP().toString());
					super.onManagedUpdate(pSecondsElapsed);
				}
			};
			genes = new Text(ResourceManager.CAMERA_WIDTH / 3.0f, 10,
					ResourceManager.font, "0", 50, new TextOptions(
							HorizontalAlign.CENTER), vbom) {
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					this.setText(res.getGenes().toString());
					super.onManagedUpdate(pSecondsElapsed);
				}
			};
			// Shows creatureCount, not the size of the weak list, so collected entries do not
			// inflate it.
			population = new Text(2.0f * (ResourceManager.CAMERA_WIDTH / 3.0f), 10,
					ResourceManager.font, "0", 50, new TextOptions(
							HorizontalAlign.CENTER), vbom) {
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					this.setText("Vitalions: " + creatureCount + "/"
							+ VITALION_MAX_COUNT);
					super.onManagedUpdate(pSecondsElapsed);
				}
			};
			hud.attachChild(xp);
			hud.attachChild(genes);
			hud.attachChild(population);

			// store and settings buttons (bottom left corner)
			float buttonsSize = ResourceManager.shopIcon.getHeight();

			cornerButtons = new Entity();
			// Scaling from the bottom-left point (0, camera height) keeps the corner buttons
			// anchored while setUISize grows them.
			cornerButtons.setScaleCenter(0, ResourceManager.CAMERA_HEIGHT);
			hud.attachChild(cornerButtons);

			// Store sits two button heights above the bottom edge, directly above the settings
			// button.
			ButtonSprite store = new ButtonSprite(0,
					ResourceManager.CAMERA_HEIGHT - 2 * buttonsSize,
					ResourceManager.shopIcon,
					ResourceManager.getInstance().engine
							.getVertexBufferObjectManager());

			buttons.add(store);
			cornerButtons.attachChild(store);

			store.setScaleCenter(0, buttonsSize);
			store.setOnClickListener(new ButtonSprite.OnClickListener() {
				public void onClick(ButtonSprite pButtonSprite,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// NEW_TASK is needed because the stored context may not be an Activity; the
					// toast gives feedback while the store loads.
					if (!storeClicked) {
						ResourceManager.getInstance().showToast(
								"Loading store...", Toast.LENGTH_SHORT);
						storeClicked = true;
						Context context = ResourceManager.getInstance().context;
						Intent intent = new Intent(context, StoreActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

			ButtonSprite settings = new ButtonSprite(0,
					ResourceManager.CAMERA_HEIGHT - buttonsSize,
					ResourceManager.settingsIcon,
					ResourceManager.getInstance().engine
							.getVertexBufferObjectManager());

			buttons.add(settings);
			cornerButtons.attachChild(settings);
			settings.setScaleCenter(0, buttonsSize);
			settings.setOnClickListener(new ButtonSprite.OnClickListener() {
				public void onClick(ButtonSprite pButtonSprite,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					Context context = ResourceManager.getInstance().context;
					Intent intent = new Intent(context, VitalionSettings.class);
					context.startActivity(intent);
				}
			});
		}

		// Applies the saved button size, 150 percent by default; sideBar must exist first, as
		// built above.
		setUISize(prefs.getInt(BUTTON_SIZE, 150));

	}

	/**
	 * The button is both drawn on the HUD and registered in buttons, which is how onTouch
	 * hit-tests it.
	 */
	public ButtonSprite addButton(float x, float y, TextureRegion buttonTextureRegion) {
		ButtonSprite button = new ButtonSprite(x, y, buttonTextureRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		buttons.add(button);
		hud.attachChild(button);
		return button;
	}

	public ButtonSprite addButtonOnLeftEdge(float y,
			TextureRegion buttonTextureRegion) {
		return addButton(0, y, buttonTextureRegion);
	}

	public ButtonSprite addButtonOnRightEdge(float y,
			TextureRegion buttonTextureRegion) {
		return addButton(camera.getWidth() - buttonTextureRegion.getWidth(), y,
				buttonTextureRegion);
	}

	/**
	 * Placed at a negative x so it starts just off the left edge.
	 */
	public ButtonSprite addButtonBehindLeftEdge(float y,
			TextureRegion buttonTextureRegion) {
		return addButton(-buttonTextureRegion.getHeight(), y,
				buttonTextureRegion);
	}

	public ButtonSprite addButtonBehindRightEdge(float y,
			TextureRegion buttonTextureRegion) {
		// Starts exactly at the camera width, just past the right edge.
		return addButton(camera.getWidth(), y, buttonTextureRegion);
	}

	public Vector2 getRandomCenterPoint() {
		Random r = new Random();
		// Picks one of the six grid anchors with equal chance.
		int index = r.nextInt(vectors.size());
		return vectors.get(index);
	}

	public void onUnloadScene() {
		// Detaching runs on the update thread; creatures are also unbound so they do not linger in
		// the physics world.
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				EvolutionScene.this.detachChildren();
				EvolutionScene.this.clearEntityModifiers();
				EvolutionScene.this.clearTouchAreas();
				
				for(int i = 0; i < creatures.size(); i++){
					Creature c = creatures.get(i).get();
					if(c != null) c.unbindAll();
				} 
				
				gameObjects.detachChildren();
			}
		});
	}

	@Override
	public void itemSelected(ItemButton button, UsableItem item) {
		// Picking an item with stock toggles it: a new item is selected and turns green, and
		// picking the selected item again clears it and turns white; an empty stack changes
		// nothing.
		resetSelection();
		if (item.getStackSize() > 0) {

			if (!(selectedItem == item)) {
				selectedItem = item;
				resetSelection();
				button.text.setColor(0, 1, 0);
			} else {
				selectedItem = null;
				resetSelection();
				button.text.setColor(1, 1, 1);
			}
		}
	}

	@Override
	public void opened() {
		TutorialManager.showSidebarTutorial();
	}

	@Override
	public void close() {
		// Closing the sidebar drops any selection, so the next touch places food instead of using
		// an item.
		selectedItem = null;
		resetSelection();
	}

	/**
	 * Only ItemButton texts are reset to white; green marks the selected item.
	 */
	private void resetSelection() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i) instanceof ItemButton) {
				((ItemButton) buttons.get(i)).text.setColor(1, 1, 1);
			}
		}
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		// Counts down in seconds each frame; at zero an enemy spawns and a fresh 86400 s day
		// starts.
		timeToEnemy -= pSecondsElapsed;
		if (timeToEnemy <= 0) {
			timeToEnemy = 86400;// each 24h
			addEnemy();
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void addEnemy() {
		TutorialManager.showEnemyTutorial();
		// The enemy appears at a random point inside the camera with a VitalionEater of 0.75 and
		// 400; its size defaults to 100 here, not 150.
		Random r = new Random();
		float x, y;

		x = r.nextFloat() * ResourceManager.CAMERA_WIDTH;
		y = r.nextFloat() * ResourceManager.CAMERA_HEIGHT;

		Creature creature = new Enemy(x, y, 0);
		creature.bindBehaviour(new VitalionEater(0.75f, 400));
		setCreatureSize(creature,
				prefs.getInt(VITALION_SIZE, 100));
		setCreatureSpeed(creature,
				prefs.getInt(VITALION_SPEED, 100));

		attachChild(creature);
	}

	public void onTouch(int x, int y) {
		// Entry point for touches that arrive without an engine TouchEvent.
		onTouch(null, x, y);
	}

	public void onTouch(TouchEvent pSceneTouchEvent, final int x, final int y) {
		for (int i = 0; i < buttons.size(); i++) {
			final ButtonSprite button = buttons.get(i);
			// The first enabled button in list order that contains the point takes the touch, even
			// without a listener, and nothing further happens.
			if (button.contains(x, y) && button.isEnabled()) {
				if (button.getOnClickListener() != null)
					button.getOnClickListener().onClick(button, x, y);
				return;
			}
		}
		
		if(enemy != null){
			if (enemy.contains(x, y)) {

				// Blood burst: velocities up to 50 in each direction, rotation within 20 degrees
				// of the enemy's, particles living 4 s and fading from 1 to 0 over the first 3 s,
				// at most 10 at a time.
				float particleVelocityX = 50.0f;
				float particleVelocityY = 50.0f;

				float angleAlpha = enemy.getRotation();
				CircleParticleEmitter particleEmitter = new CircleParticleEmitter(
						enemy.getX(), enemy.getY(), Math.min(enemy.getWidth(),
								enemy.getHeight()));

				final BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(
						particleEmitter, 100, 100, 10,
						ResourceManager.bloodParticle, ResourceManager
								.getInstance().engine
								.getVertexBufferObjectManager());

				particleSystem
						.addParticleInitializer(new VelocityParticleInitializer<>(
								particleVelocityX, -particleVelocityX,
								particleVelocityY, -particleVelocityY));

				particleSystem
						.addParticleInitializer(new RotationParticleInitializer<>(
								angleAlpha - 20, angleAlpha + 20));
				particleSystem
						.addParticleInitializer(new ExpireParticleInitializer<>(
								4));
				particleSystem
						.addParticleModifier(new AlphaParticleModifier<>(
								0, 3, 1, 0));
				this.attachChild(particleSystem);

				// Emission stops after 0.5 s and the system is detached 3 s later on the update
				// thread, 3.5 s after the tap.
				this.registerUpdateHandler(new TimerHandler(0.5f,
						new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								particleSystem.setParticlesSpawnEnabled(false);
								EvolutionScene.this
										.registerUpdateHandler(new TimerHandler(
												3, new ITimerCallback() {
													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														ResourceManager
																.getInstance()
																.runOnUpdateThread(
																		new Runnable() {
																			public void run() {
																				particleSystem
																						.detachSelf();
																			}
																		});

													}
												}));
							}
						}));

				// The touched enemy is unbound; the touch then still goes on to item use or food
				// placement below.
				enemy.unbindAll();

			}
		}

		// Runs on the update thread: the selected item is used at the touch point and one unit is
		// taken off its stack; at zero the selection clears. With nothing selected, food is placed
		// there.
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			public void run() {
				UsableItem item = selectedItem;
				if (item != null) {
					item.activate(x, y);
					item.subFromStack();

					if (item.getStackSize() == 0) {
						selectedItem = null;
						resetSelection();
					}
				} else {
					feeder.placeFood(x, y);
				}
			}
		});

		List<Creature> nearCreatures = new LinkedList<Creature>();
		Creature creature;
		float distance;
		// Only glowing creatures within 150 units count; e.g. one at (100,100) touched at
		// (190,220) is exactly 150 away and qualifies. Null entries are skipped.
		for (int i = 0; i < this.getCreatureCount(); i++) {
			creature = getCreature(i);
			if(creature != null && creature.isGlowing()){
				distance = Distance.getDistanceBetweenTwoPoints(creature.getX(), creature.getY(), x, y);
				if(distance <= 150){
					nearCreatures.add(creature);
				}
			}
		}
		
		Creature closestCreature = findClosestCreature(x, y, nearCreatures);
		
		if(closestCreature != null)
			closestCreature.onTouch();
	}

	/**
	 * Linear scan keeping the strictly smaller distance, so ties go to the earlier creature; an
	 * empty list gives null.
	 */
	private Creature findClosestCreature(float x, float y, List<Creature> creatures){
		float minDistance = Float.MAX_VALUE, tempDistance;
		Creature creature = null;
		for(int i = 0; i < creatures.size(); i++){
			Creature c = creatures.get(i);
			tempDistance = Distance.getDistanceBetweenTwoPoints(x, y, c.getX(), c.getY());
			if(tempDistance < minDistance){
				minDistance = tempDistance;
				creature = creatures.get(i);
			}
		}
		return creature;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Speed and size default to 100 here, while populate uses 150 for size.
		if (key.equals(VITALION_SPEED)) {
			int speed = prefs.getInt(key, 100);
			setCreaturesSpeed(speed);
		} else if (key.equals(VITALION_SIZE)) {
			int size = prefs.getInt(key, 100);
			setCreaturesSize(size);
		} else if (key.equals(BUTTON_SIZE)) {
			int size = prefs.getInt(key, 100);
			// An open sidebar is closed at once before rescaling, so it is not left mid-animation
			// at the old size.
			if (sideBar instanceof ServiceSideBar
					&& ((ServiceSideBar) sideBar).isOpened()) {
				((ServiceSideBar) sideBar).instantClose();
			}
			setUISize(size);
		} else if(key.equals(SHOW_TIME)){
			MergingEntity me;
			// The SHOW_TIME setting shows or hides every live merger's timer text.
			for(int i = 0; i < mergers.size(); i++){
				me = mergers.get(i).get();
				if(me != null){
					me.getText().setVisible(prefs.getBoolean(key, true));
				}
			}
		}
	}

	public void setCreatureSpeed(Creature creature, int percent) {
		// Speed is 100 plus twice the percent: 0 gives 100, 100 gives 300, 150 gives 400.
		creature.getAttributes().speed = 100 + percent * 2;
	}

	public void setCreaturesSpeed(int percent) {
		for (int i = 0; i < this.getCreatureCount(); i++) {
			Creature c = getCreature(i);
			if (c != null) setCreatureSpeed(c, percent);
		}
	}

	public void setCreatureSize(Creature creature, int percent) {
		// Scale is baseScale times percent/100; e.g. baseScale 0.8 at 150 percent gives 1.2.
		creature.setScale((float) (
						creature.getEvolutionAttributes().baseScale * 0.01 * percent));
	}

	/**
	 * Same as setCreatureSize, with 150 as the default percentage.
	 */
	public double getCorrectSize(Creature creature) {
		return creature.getEvolutionAttributes().baseScale * 0.01
				* prefs.getInt(EvolutionScene.VITALION_SIZE, 150);
	}

	public void setCreaturesSize(int percent) {
		for (int i = 0; i < this.getCreatureCount(); i++) {
			Creature c = getCreature(i);
			if (c != null) setCreatureSize(c, percent);
		}
	}

	/**
	 * Sets UI size: SideBar, xp, genes, population and cornerButtons.
	 * 
	 * @param percent
	 */
	public void setUISize(int percent) {
		// Texts scale by 0.5 + percent/200 (150 gives 1.25, 100 gives 1.0), while the sidebar and
		// corner buttons scale by percent/100 (150 gives 1.5).
		float scale = (float) (0.005 * percent + 0.5);
		sideBar.setScale((float) (percent * 0.01));
		try {
			xp.setScale(scale);
			genes.setScale(scale);
			population.setScale(scale);
			cornerButtons.setScale((float) (percent * 0.01));
		} catch (NullPointerException e) {
			// xp, genes, population and cornerButtons are not created while
			// the wallpaper is running
		}

	}

	public void setCreatureColor(Creature creature, float red, float green,
			float blue) {
		// Settings hold 0 to 255 per channel, converted to 0 to 1; e.g. 255 gives 1.0. Creatures
		// that are not colour-adjustable keep their colour.
		if (creature.isColorAdjustable())
			creature.setColor(red / 255f, green / 255f, blue / 255f);
	}

	public void setCreaturesColor(float red, float green, float blue) {
		for (int i = 0; i < this.getCreatureCount(); i++) {
			Creature c = getCreature(i);
			if (c != null && c.isColorAdjustable()) {
				setCreatureColor(c, red, green, blue);
			}
		}
	}

	public void onPause() {
		try {
			// Scene, inventory, resources, feeder and enemy countdown are saved only once the
			// batch exists; the time stamp for predict is written after them.
			if (gameObjects != null) {
				SavesManager.getInstance().saveScene(this);
				SavesManager.getInstance()
						.saveInventory(getInventory());
				SavesManager.getInstance()
						.saveResources(Resources.getInstance());
				SavesManager.getInstance().saveFeeder(feeder);
				SavesManager.writeFloatToSharedPreferences("timeToEnemy",
						timeToEnemy);
			}
			SavesManager.writeLongToSharedPreferences("time",
					System.currentTimeMillis());
		} catch (Exception e) {
			Log.e("OnPause", "Message: " + e.getMessage());
		}
	}

	public void onResume() {
		// Offline progress is applied first, then the share prompt may open.
		predict();
		displayShareReward();
	}

	public void displayShareReward() {
		// The prompt needs no share in the last 24 h, no prompt in the last two days (falling back
		// to the first run time, or now), and a network; both millisecond products stay within int
		// range.
		long lastShareTime = prefs.getLong(FacebookActivity.SHARE_TIME, 0);
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastShareTime > 24 * 60 * 60 * 1000) {// 24 hours
			long lastSharePromptTime = prefs.getLong(
					"days",
					prefs.getLong("firstRunTime",
							System.currentTimeMillis()));
			if (currentTime - lastSharePromptTime > 2 * 24 * 60 * 60 * 1000) {// 2 days
				Context context = ResourceManager.getInstance().context;
				if (VitalionSettings.isNetworkAvailable(context)) {
					// The prompt time is saved before the activity starts, so the next two days
					// stay quiet whatever the user does.
					prefs.edit()
							.putLong("days", System.currentTimeMillis())
							.commit();
					Intent intent = new Intent(context, ShareUsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}

	public Feeder getFeeder() {
		return feeder;
	}

	public int getGameObjectCount() {
		return gameObjects.getChildCount();
	}

	public Sprite getGameObject(int index) {
		return (Sprite) gameObjects.getChildByIndex(index);
	}

	public int getCreatureCount() {
		// Size of the weak list, entries already collected included, so it can differ from
		// creatureCount; pair it with getCreature's null check.
		return creatures.size();
	}

	/**
	 * Can return null once the creature has been collected, since entries are removed from
	 * creatures only by a reset. Callers skip such entries.
	 */
	public Creature getCreature(int index) {
		return creatures.get(index).get();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isEnemyPresent() {
		return enemyPresent;
	}

	public Creature getEnemy() {
		return this.enemy;
	}

	public Hashtable<String, CategoryEntity> getCreatureCategories() {
		return creatureCategories;
	}

	/**
	 * HUD text "Calculating..." that hands out the predicted food grants to random creatures, up
	 * to ten per frame, and removes itself when done or after 60 s.
	 */
	private class PredictFeeder extends Text {

		private float timeLeft = 60;
		private int count;

		private PredictFeeder(int count) {
			super(ResourceManager.CAMERA_WIDTH / 2.0f, ResourceManager.CAMERA_HEIGHT / 2.0f,
					ResourceManager.font, "Calculating", 50,
					new TextOptions(HorizontalAlign.CENTER), ResourceManager
							.getInstance().engine
							.getVertexBufferObjectManager());
			// Moves the text by half its size so it sits centred on the screen middle.
			this.setX(this.getX() - this.getWidth() / 2);
			this.setY(this.getY() - this.getHeight() / 2);
			this.setText(this.getText() + "...");
			this.setScaleCenter(this.getWidth() / 2, this.getHeight() / 2);
			// Uses the same text scale formula as setUISize, with the saved button size or 150.
			this.setScale((float) (0.005 * prefs.getInt(
					EvolutionScene.BUTTON_SIZE, 150) + 0.5));
			// Hidden while the wallpaper runs, but it still hands out growth.
			this.setVisible(!ResourceManager.getInstance().isWallpaperRunning());
			this.count = count;
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			timeLeft -= pSecondsElapsed;

			for (int i = 0; i < 10; i++) {

				// Picks a random category and then a random creature in it; each grant gives a
				// random food value when the feeder's bag has food, else 1 point.
				Random r = new Random();

				String key;
				int keyCount = creatureCategories.keySet().size();
				if (keyCount > 0) {
					int categoryIndex = r.nextInt(keyCount);
					Object[] keys = creatureCategories.keySet().toArray();
					key = (String) keys[categoryIndex];

					CategoryEntity category = creatureCategories.get(key);

					int creatureIndex;
					int childCount = category.getChildCount();
					if (childCount > 0) {
						creatureIndex = r.nextInt(childCount);

						Creature creature = (Creature) category
								.getChildByIndex(creatureIndex);

						if (feeder.isFoodInBag()) {
							creature.addGrowthPoints(feeder.getRandomFoodValue(),
									true);
						} else {
							creature.addGrowthPoints(1, true);
						}
					}
				}

				// A grant is used up even when no category or creature existed to receive it; e.g.
				// a count of 25 takes three frames.
				count--;
				if (count == 0 || timeLeft <= 0) {
					// Detaching is deferred to the update thread, and break ends this frame's loop
					// at once.
					ResourceManager.getInstance().runOnUpdateThread(
							new Runnable() {
								public void run() {
									PredictFeeder.this.detachSelf();
								}
							});
					break;
				}
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
