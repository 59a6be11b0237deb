/*
 * Single-method predicate that evaluates a condition against a source entity.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import org.andengine.entity.Entity;

public interface TriggerCondition {
	public boolean isTrue(Entity source);
}
