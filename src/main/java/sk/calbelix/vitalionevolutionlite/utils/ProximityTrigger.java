/*
 * Callback contract for proximity and creature enter/leave events. Each event receives the owning
 * creature and the entity that caused it.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import org.andengine.entity.Entity;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public interface ProximityTrigger {

	public void onProximityEnter(Creature owner, Entity source);

	public void onProximityLeave(Creature owner, Entity source);

	public void onCreatureEnter(Creature owner, Entity source);

	public void onCreatureLeave(Creature owner, Entity source);
}
