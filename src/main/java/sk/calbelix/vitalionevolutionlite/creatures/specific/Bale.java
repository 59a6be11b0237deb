/*
 * Configures a creature with the bale texture that adds 8 XP each time it grows. It uses a frame
 * duration of 100, needs 35 food per growth and cannot perform mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Bale extends Creature {

	public Bale(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.bale);
	}

	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(8));
	}
	
	@Override
	protected long initFrameDuration() {
		// Returned as the frame duration; Balerin, Cupcake, Gistrod, Jellyfish and Morphus return
		// the same 100.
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
		attributes.foodToGrowth = 35;
		attributes.levelToMitosis = 6;
		// Mitosis is switched off even though a levelToMitosis of 6 is given.
		attributes.canPerformMitosis = false;
	}
}
