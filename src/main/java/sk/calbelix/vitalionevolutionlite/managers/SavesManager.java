package sk.calbelix.vitalionevolutionlite.managers;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.batch.SpriteGroup;

import sk.calbelix.vitalionevolutionlite.EntityDef;
import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.Enemy;
import sk.calbelix.vitalionevolutionlite.gameobjects.IGameObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.ITimedGameObject;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.inventory.ItemDef;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.evolution.EvolutionTree;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;
import sk.calbelix.vitalionevolutionlite.store.themes.Themes;
import sk.calbelix.vitalionevolutionlite.store.tools.Tools;

/**
 * Singleton that keeps game state in two places: small values in the "vitalion_settings" shared
 * preferences, and whole objects as Java-serialized private files, one file per kind of data.
 * Every method reads the context from ResourceManager at call time.
 */
public class SavesManager {
	public static final String SHARED_PREFS_TIME_TO_ENEMY = "timeToEnemy";
	
	// Shared preferences file
	private static final String SHARED_PREFS = "vitalion_settings";	// Name of the file
	public static final String SHARED_PREFS_TIME_SHUTDOWN = "time";	
	
	// File names of game savings
	private static final String SCENE_FILENAME = "scene.vitalion";		
	private static final String TREE_FILENAME = "tree.vitalion";
	private static final String RESOURCES_FILENAME = "resources.vitalion";
	private static final String FEEDER_FILENAME = "feeder.vitalion";
	private static final String TOOLS_FILENAME = "tools.vitalion";
	private static final String THEMES_FILENAME = "themes.vitalion";
	private static final String INVENTORY_FILENAME = "inventory.vitalion";
	
	private static final String LOG_TAG = "SavesManager";
		
	private static SavesManager INSTANCE = new SavesManager();

	private SavesManager() {}
	
	public static SavesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Saves the passed value to the associated key.
	 * 
	 * @param key	 A key to be associated with saved value.
	 * @param value  A value to be saved.
	 * 
	 * */
	public static int writeIntToSharedPreferences(String key, int value) {	
		Context context = ResourceManager.getInstance().context;	
		// This is the only writer that checks for a null context. It then returns the value
		// unsaved, while the other accessors throw NullPointerException.
		if (context != null)
			context.getSharedPreferences(SHARED_PREFS, 0).edit().putInt(key, value).commit();
		else return value;
		
		return value;
	}
	
	/**
	 * Retrieves the int from shared preferences, default is 0.
	 * 
	 * @param key A key associated with the desired value.
	 * 
	 * @return The desired saved value.
	 * 
	 * */
	public static int getIntFromSharedPreferences(String key) {	
		// A missing key and a stored 0 both read as 0.
		return ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).getInt(key, 0);
	}
	
	/**
	 * Saves the passed value to the associated key.
	 * 
	 * @param key	 A key to be associated with saved value.
	 * @param value  A value to be saved.
	 * 
	 * */
	public static long writeLongToSharedPreferences(String key, long value) {
		// commit() writes synchronously before returning, and its success flag is dropped.
		ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).edit().putLong(key, value).commit();	
		
		return value;
	}
	
	/**
	 * Retrieves the long from shared preferences, default is 0.
	 * 
	 * @param key A key associated with the desired value.
	 * 
	 * @return The desired saved value.
	 * 
	 * */
	public static long getLongFromSharedPreferences(String key) {	
		return ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).getLong(key, 0);
	}
	
	/**
	 * Saves the passed value to the associated key.
	 * 
	 * @param key	 A key to be associated with saved value.
	 * @param value  A value to be saved.
	 * 
	 * */
	public static float writeFloatToSharedPreferences(String key, float value) {
		ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).edit().putFloat(key, value).commit();	
		
		return value;
	}
	
	/**
	 * Retrieves the float from shared preferences, default is 0.
	 * 
	 * @param key A key associated with the desired value.
	 * 
	 * @return The desired saved value.
	 * 
	 * */
	public static float getFloatFromSharedPreferences(String key) {	
		return ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).getFloat(key, 0);
	}
	
	/**
	 * Saves the passed value to the associated key.
	 * 
	 * @param key	 A key to be associated with saved value.
	 * @param value  A value to be saved.
	 * 
	 * */
	public static String writeStringToSharedPreferences(String key, String value) {
		ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).edit().putString(key, value).commit();	
		
		return value;
	}
	
	/**
	 * Retrieves the String from shared preferences, default is null.
	 * 
	 * @param key A key associated with the desired value.
	 * 
	 * @return The desired saved value.
	 * 
	 * */
	public static String getStringFromSharedPreferences(String key) {	
		return ResourceManager.getInstance().context.getSharedPreferences(SHARED_PREFS, 0).getString(key, null);
	}
	
	/**
	 * Saves serializable object to a filename internally.
	 * 
	 * @param saveFilename A file that will hold the save.
	 * @param object       A serializable object to be saved.
	 * 
	 * */
	private void save(String saveFilename, Serializable object) {
		Context context = ResourceManager.getInstance().context;
		ObjectOutputStream out = null;	
		
		try {
			// The object is written to a temporary file that replaces the save only once it is
			// complete, so a failed write keeps the earlier save. Every object reachable from the
			// argument must be Serializable, otherwise the IOException branch only logs it.
			out = new ObjectOutputStream(context.openFileOutput(saveFilename + ".tmp", Context.MODE_PRIVATE));
			out.writeObject(object);			
			out.close();
			context.getFileStreamPath(saveFilename + ".tmp").renameTo(context.getFileStreamPath(saveFilename));
		} catch (FileNotFoundException e) { 
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} catch (IOException e) {
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} finally {
			if (out != null) { 
				try { 
					out.close(); 
				} catch (IOException e) {
					Log.e(LOG_TAG, "Message: " + e.getMessage());
				}
			}
		}		
	}
	
	/**
	 * Loads serializable object from internal save file.
	 * 
	 * @param saveFilename A filename from which the data will be loaded.
	 * 
	 * @return Returns loaded serializable object.
	 * 
	 * @see save()
	 * 
	 * */	
	private Serializable load(String saveFilename) {
		// Returns null for a missing file, a corrupt stream or an unknown class, so callers treat
		// null as "no save".
		Context context = ResourceManager.getInstance().context;
		ObjectInputStream in = null;
		Serializable retrievedObject = null;
		
		try {
			in = new ObjectInputStream(context.openFileInput(saveFilename));
			retrievedObject = (Serializable) in.readObject();
		} catch (ClassNotFoundException e) { 
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} catch (StreamCorruptedException e) {
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} catch (IOException e) {
			Log.e(LOG_TAG, "Message: " + e.getMessage());
		} finally {
			if (in != null) { 
				try { 
					in.close(); 
				} catch (IOException e) {
					Log.e(LOG_TAG, "Message: " + e.getMessage());
				}
			}
		}
		
		return retrievedObject;
	}
	
	public void saveInventory(Inventory itemInventory) {
		// Only UsableItem entries are kept, stored by class plus state rather than as instances.
		// Any other item is dropped from the save.
		ArrayList<ItemDef> itemsToSave = new ArrayList<ItemDef>();
		
		for (int i = 0; i < itemInventory.size(); i++) {
			Item<?> item = itemInventory.get(i);
			
			if (item instanceof UsableItem) {
				UsableItem usableItem = (UsableItem) item;
				Class<? extends UsableItem> clazz = usableItem.getClass();
				int stackSize = usableItem.getStackSize();
				float timePast = usableItem.getTimePast();
				boolean refreshing = usableItem.isRefreshing();
				
				itemsToSave.add(new ItemDef(clazz, stackSize, timePast, refreshing));
			}
		}
		
		save(INVENTORY_FILENAME, itemsToSave);
	}
	
	public Inventory loadInventory(EvolutionScene scene) {		
		Inventory loadedItems = new Inventory(6);
		
		// A file holding something other than an ArrayList throws ClassCastException here, outside
		// the per-item try.
		@SuppressWarnings("unchecked")
		ArrayList<ItemDef> itemsFromLoad = (ArrayList<ItemDef>) load(INVENTORY_FILENAME);
		
		if (itemsFromLoad != null) { // Save found
			for (int i = 0; i < itemsFromLoad.size(); i++) {
				// A failure rebuilding one item skips only that item; the rest still load.
				try {
					ItemDef itemDef = itemsFromLoad.get(i);
						
					// The item class needs a public constructor taking the scene.
					// getConstructors() has no guaranteed order, so there should be only one
					// public constructor.
					Constructor<?> constructor = itemDef.clazz.getConstructors()[0];
					UsableItem inventoryItem = (UsableItem) constructor.newInstance(scene);
					
					inventoryItem.setRefreshing(itemDef.refreshing);
					inventoryItem.setTimePast(itemDef.timePast);
					inventoryItem.setStackSize(itemDef.stackSize);
					
					loadedItems.add(inventoryItem);
					
				} catch (Exception e) {
					Log.e(LOG_TAG, "Message: " + e.getMessage());
				}						
			}
		}
		
		return loadedItems;
	}
	
	public void resetInventory() {
		ResourceManager.getInstance().context.deleteFile(INVENTORY_FILENAME);
	}
	
	/**
	 * Saves the evolution scene into internal stored file.
	 * 
	 * @param scene An Evolution Scene to be saved.
	 * 
	 * @see save()
	 * */
	public void saveScene(EvolutionScene scene) {
		// Walks only direct children, flattening CategoryEntity and SpriteGroup by one level.
		// Deeper entities are not saved, and child order is preserved.
		LinkedList<EntityDef> entities = new LinkedList<EntityDef>();
		
		// Generate a list of entities to append
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChildByIndex(i) instanceof EvolutionScene.CategoryEntity) {
				EvolutionScene.CategoryEntity entityGroup = (EvolutionScene.CategoryEntity) scene.getChildByIndex(i);
				entities.addAll(getCategoryEntityDefList(entityGroup));
			} else if (scene.getChildByIndex(i) instanceof SpriteGroup) {
				SpriteGroup entityGroup = (SpriteGroup) scene.getChildByIndex(i);
				entities.addAll(getEntityDefList(entityGroup));
			} else {
				// Any other child must be an Entity, otherwise this throws ClassCastException.
				Entity entity = (Entity) scene.getChildByIndex(i);
				EntityDef entityToAppend = getEntityDef(entity);
				
				if(entityToAppend != null)
					entities.add(entityToAppend);
			} 			
		}
		
		save(SCENE_FILENAME, entities);
	}
	
	private List<EntityDef> getEntityDefList(SpriteGroup entityGroup) {
		List<EntityDef> listOfEntities = new LinkedList<EntityDef>();
		
		for (int i = 0; i < entityGroup.getChildCount(); i++) {
			Entity entity = (Entity) entityGroup.getChildByIndex(i);
			EntityDef entityToAppend = getEntityDef(entity);		
			
			if(entityToAppend != null)
				listOfEntities.add(entityToAppend);
		}
		
		return listOfEntities;
	}
	
	private List<EntityDef> getCategoryEntityDefList(EvolutionScene.CategoryEntity entityGroup) {
		List<EntityDef> listOfEntities = new LinkedList<EntityDef>();
		
		for (int i = 0; i < entityGroup.getChildCount(); i++) {
			Entity entity = (Entity) entityGroup.getChildByIndex(i);
			EntityDef entityToAppend = getEntityDef(entity);	
			
			if(entityToAppend != null)
				listOfEntities.add(entityToAppend);
		}
		
		return listOfEntities;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private EntityDef getEntityDef(Entity entity) {
		Class<? extends Entity> clazz = entity.getClass();
		// Null for top-level classes; set only for nested ones.
		Class<? extends Entity> enclosingClazz = (Class<? extends Entity>) entity.getClass().getEnclosingClass();
		Class<? extends Creature> mergingCreatureClazz = null;
		EntityDef.EntityType entityType = null;
		
		float x = entity.getX();
		float y = entity.getY();
		float rotation = entity.getRotation();
		// Only the X scale is kept, so a non-uniform scale is lost.
		float scale = entity.getScaleX();
		float baseScale = 1;
		
		// -1 marks fields that do not apply to the entity's type; baseScale defaults to 1.
		float timePast = -1;
		float foodConsumed = -1;
		int level = -1;
		int myDaughters = -1;
		
		// The first matching branch wins, so a class that fits several categories takes the
		// earliest one. Enemies keep default fields but are still saved with position, rotation
		// and scale.
		if (entity instanceof Enemy) {
			// Enemies are stored without a type
		} else if (entity instanceof Creature) {
			entityType = EntityDef.EntityType.CREATURE;
			Creature creature = (Creature) entity;
			foodConsumed = creature.getEvolutionAttributes().foodConsumed;
			level = creature.getEvolutionAttributes().level;
			baseScale = creature.getEvolutionAttributes().baseScale;
			myDaughters = creature.daughterCells;
			timePast = creature.timePassed;							
		} else if (entity instanceof MergingEntity) {
			entityType = EntityDef.EntityType.MERGING_OBJECT;
			MergingEntity mergingEntity = (MergingEntity) entity;
			timePast = mergingEntity.getTimePast();
			mergingCreatureClazz = mergingEntity.getMergingCreature();
			// Shifts by half the merging sprite's size, e.g. 64 x 48 adds 32 and 24. The stored
			// point therefore differs from getX/getY by that amount for this type only.
			x += ResourceManager.merging.getWidth() / 2;
			y += ResourceManager.merging.getHeight() / 2;
		} else if (entity instanceof ITimedGameObject) {
			entityType = EntityDef.EntityType.TIMED_GAME_OBJECT;
			timePast = ((ITimedGameObject) entity).getTimePast();							
		} else if (entity instanceof IGameObject) {
			entityType = EntityDef.EntityType.GAME_OBJECT;
		} else {
			// Types outside these categories are not saved; callers drop the null.
			return null;
		}
		
		return new EntityDef(clazz, enclosingClazz, mergingCreatureClazz, entityType, x, y, rotation, scale, baseScale, timePast, foodConsumed, level, myDaughters);		
	}
	
	
	/**
	 * Loads evolution scene from internal file.
	 * 
	 * @see	load()
	 * */
	public LinkedList<EntityDef> loadScene() {
		// Null when no save exists or it cannot be read.
		@SuppressWarnings("unchecked")
		LinkedList<EntityDef> entities = (LinkedList<EntityDef>) load(SCENE_FILENAME);
		
		return entities;
	}
	
	public void resetScene() {
		ResourceManager.getInstance().context.deleteFile(SCENE_FILENAME);
	}
	
	public void saveEvolutionProgress(EvolutionTree objectToSave) {
		save(TREE_FILENAME, objectToSave);
	}
	
	public EvolutionTree loadEvolutionProgress() {
		// Null passes through when nothing was loaded; a file of another type throws
		// ClassCastException.
		return (EvolutionTree) load(TREE_FILENAME);
	}
	
	public void saveResources(Resources objectToSave) {
		save(RESOURCES_FILENAME, objectToSave);
	}
	
	public Resources loadResources() {
		return (Resources) load(RESOURCES_FILENAME);
	}
	
	public void saveFeeder(Feeder objectToSave) {
		save(FEEDER_FILENAME, objectToSave);
	}
	
	public Feeder loadFeeder() {
		return (Feeder) load(FEEDER_FILENAME);
	}
	
	public void saveTools(Tools objectToSave) {
		save(TOOLS_FILENAME, objectToSave);
	}
	
	public Tools loadTools() {
		return (Tools) load(TOOLS_FILENAME);
	}
	
	public void saveThemes(Themes objectToSave) {
		save(THEMES_FILENAME, objectToSave);
	}
	
	public Themes loadThemes() {
		return (Themes) load(THEMES_FILENAME);
	}
}
