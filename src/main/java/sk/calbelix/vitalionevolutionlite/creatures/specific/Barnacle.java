/*
 * Configures a creature with the barnacle texture that adds 14 XP each time it grows. It needs 45
 * food per growth, cannot perform mitosis and has a turning radius of 5.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Barnacle extends Creature {

	public Barnacle(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.barnacle);
		// The turning radius is set on the finished attributes after super returns, not in the
		// empty initPhysicsAttributes below.
		physicsAttributes.turningRadius = 5;
		afraidOfEnemy = false;
	}
	
	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(14));
	}

	/**
	 * Empty, so the base attributes stay as the base class set them.
	 */
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 45;
		attributes.levelToMitosis = 8;
		// Mitosis is switched off even though a levelToMitosis of 8 is given.
		attributes.canPerformMitosis = false;
	}

}
