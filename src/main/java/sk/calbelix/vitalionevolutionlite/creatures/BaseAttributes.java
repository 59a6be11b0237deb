/*
 * Holds a creature's mutable stats: health cap and current value, regeneration, base speed and its
 * multiplier.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

public class BaseAttributes extends Attributes {

	private static final long serialVersionUID = -5019951301707754162L;
	
	public int maxHealth = 100, health = 100;
	public float healthRegenPerSec;
	public float speed = 250f;
	public float speedModifier = 1.f;

}
