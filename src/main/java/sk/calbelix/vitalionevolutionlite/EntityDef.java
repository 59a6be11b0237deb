/*
 * Immutable, serializable snapshot of one scene entity: its kind, its class and enclosing class,
 * the creature class used when merging, its placement (position, rotation, scale and base scale)
 * and its progress counters. Every field is final and is set once by the constructor.
 */
package sk.calbelix.vitalionevolutionlite;

import java.io.Serializable;

import org.andengine.entity.Entity;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public class EntityDef implements Serializable{

	private static final long serialVersionUID = 845324272851755956L;

	/**
	 * Type of entity
	 */
	public final EntityType type;
	
	/**
	 * Class of entity
	 */
	public final Class<? extends Entity> clazz;
	
	/**
	 * Enclosing class
	 */
	public final Class<? extends Entity> enclosingClass;
	
	/**
	 * Creature class involved when merging
	 */
	public final Class<? extends Creature> mergingCreature;
	
	/**
	 * X position of entity
	 */
	public final float x;
	
	/**
	 * Y position of entity
	 */
	public final float y;
	
	/**
	 * Rotation of entity
	 */
	public final float rotation;
	
	/**
	 * Scale of entity
	 */
	public final float scale;
	
	/**
	 * Base scale of entity
	 */
	public final float baseScale;
	
	public final float timePast;
	public final float foodConsumed;
	public final int sisterBacteriaLeft;
	
	public final int level;
	
	/**
	 * The argument order differs from the field order: level comes before sisterBacteriaLeft, so
	 * callers must pass the two ints in that order. Every value is stored exactly as passed.
	 */
	public EntityDef(Class<? extends Entity> clazz, Class<? extends Entity> enclosingClass,
			Class<? extends Creature> mergingCreature, EntityType type, 
			float x, float y, float rotation, float scale, float baseScale,
			float timePast, float foodConsumed, int level, int sisterBacteriaLeft){
		this.clazz = clazz;
		this.enclosingClass = enclosingClass;
		this.mergingCreature = mergingCreature;
		this.type = type;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scale = scale;
		this.baseScale = baseScale;
		this.timePast = timePast;
		this.foodConsumed = foodConsumed;
		this.level = level;
		this.sisterBacteriaLeft = sisterBacteriaLeft;
	}
	
	public enum EntityType {
		CREATURE,
		GAME_OBJECT,
		TIMED_GAME_OBJECT,
		MERGING_OBJECT
	}
}
