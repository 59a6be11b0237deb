/*
 * Configures a plain creature that uses the same kilawth texture as Enemy but has no contact
 * listener or kill count. It has a 1.25 speed modifier, growth every 50 food and mitosis disabled.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class KilAwth extends Creature {
	
	public KilAwth(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.kilawth);
		// Set after the super call, overriding any value the base constructor left.
		afraidOfEnemy = false;
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		// Faster than Enemy, which uses 0.75 with the same texture.
		attributes.speedModifier = 1.25f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 50;
		attributes.levelToMitosis = 10;
		attributes.canPerformMitosis = false;
	}
}
