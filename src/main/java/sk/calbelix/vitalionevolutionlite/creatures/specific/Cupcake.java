/*
 * Configures a slow creature with the cupcake texture that adds 8 XP each time it grows. It uses a
 * frame duration of 100, a speed modifier of 0.75 and 35 food per growth, and it cannot perform
 * mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Cupcake extends Creature {
	
	public Cupcake(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.cupcake);
	}

	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(8));
	}
	
	@Override
	protected long initFrameDuration() {
		// Returned as the frame duration; Bale and Gistrod use the same 100.
		return 100;
	}
	
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		// Three quarters of the base speed modifier, the same value Enemy and Jellyfish use.
		attributes.speedModifier = 0.75f;
	}

	/**
	 * Empty, so the physics attributes stay as the base class set them.
	 */
	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
	
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 35;
		attributes.levelToMitosis = 6;
		// Mitosis is switched off even though a levelToMitosis of 6 is given.
		attributes.canPerformMitosis = false;
	}

}
