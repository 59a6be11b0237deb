/*
 * Configures a creature with the awthas texture. It has a 1.25 speed modifier, a turning radius of
 * 5 instead of the 12.5 default, growth every 50 food and mitosis disabled. It has no onGrow
 * override here, so growing gives no XP from this class.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class Awthas extends Creature {
	
	public Awthas(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.awthas);
		// Set after the super call, overriding any value the base constructor left.
		afraidOfEnemy = false;
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		attributes.speedModifier = 1.25f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		attributes.turningRadius = 5f;
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 50;
		attributes.levelToMitosis = 10;
		attributes.canPerformMitosis = false;
	}
}
