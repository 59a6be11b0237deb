/*
 * Objects a Creature can pick up; collect is called after the touched object is removed from the
 * world.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public interface Collectable {
	public void collect(Creature creature);
}
