/*
 * Configures a creature with the morphus texture that adds 6 XP each time it grows. It uses a
 * frame duration of 100, needs 30 food per growth, the least in this package, and cannot perform
 * mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Morphus extends Creature {

	public Morphus(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.morphus);
	}
	
	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(6));
	}

	@Override
	protected long initFrameDuration() {
		// Returned as the frame duration; Bale and Gistrod use the same 100.
		return 100;
	}

	/**
	 * Empty, so the base and physics attributes stay as the base class set them.
	 */
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 30;
		attributes.levelToMitosis = 5;
		// Mitosis is switched off even though a levelToMitosis of 5 is given.
		attributes.canPerformMitosis = false;
	}
}
