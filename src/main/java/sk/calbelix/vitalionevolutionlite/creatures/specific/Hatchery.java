/*
 * Configures a very slow creature that spins steadily and rewards a touch with eggs. Each managed
 * update adds a fixed angle to its rotation, or subtracts it, in a direction chosen at
 * construction. onGeneratingUpdate starts the gene glow, and a touch stops it and adds three to
 * the VitalionEgg stack in the scene's inventory.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import java.util.Random;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.items.VitalionEgg;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class Hatchery extends Creature {
	
	private float angle;
	private boolean positive;

	public Hatchery(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.hatchery);
		turnSprite = false;
		afraidOfEnemy = false;
		// The cooldown passed is 3 * 60 * 60 = 10800, the shortest of these creatures.
		setCooldown(3 * 60 * 60);
		
		Random random = new Random();
		
		// nextInt(2) yields 0 or 1, so the angle is (0 + 1) / 10 = 0.1 or (1 + 1) / 10 = 0.2 per
		// update.
		angle = (float) (random.nextInt(2) + 1) / 10;
		// The spin direction is picked once and never changes.
		positive = random.nextBoolean();
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		// A speed modifier of 0.2, the lowest set in this package.
		attributes.speedModifier = 0.2f;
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

	@Override
	public void onGeneratingUpdate() {
		geneGlow();
	}

	@Override
	public void onTouch() {
		geneGlowStop();
		
		EvolutionScene scene = ResourceManager.getInstance().scene; 
		Inventory inventory = scene.getInventory();
		// The egg is dereferenced in the loop below, so the inventory must already hold a
		// VitalionEgg item.
		VitalionEgg egg = (VitalionEgg) inventory.getItem(VitalionEgg.class);
		
		// Three addToStack calls give three eggs, matching the "3 Vitalion Eggs" text; change both
		// together.
		for (int i = 0; i < 3; i++) {
			egg.addToStack();
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The base update runs first, then the spin is applied on top of it.
		super.onManagedUpdate(pSecondsElapsed);
		
		if (positive) {
			// The step is per update and is not scaled by pSecondsElapsed, so the spin speed
			// follows the frame rate: 0.2 over 60 updates is 12 in rotation units.
			setRotation(getRotation() + angle);
		} else {
			setRotation(getRotation() - angle);
		}
	}

	@Override
	protected String onGatherText() {
		return "3 Vitalion Eggs";
	}
}
