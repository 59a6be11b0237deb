/*
 * Public body tuning values; density, elasticity and friction default to 0, while turning radius
 * and both dampings have nonzero defaults.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

public class PhysicsAttributes extends Attributes {

	private static final long serialVersionUID = 1450121516765987136L;

	public float density;
	public float elasticity;
	public float friction;
	public float turningRadius = 12.5f;
	public float linearDampening = 2;
	public float angularDampening = 2;

}
