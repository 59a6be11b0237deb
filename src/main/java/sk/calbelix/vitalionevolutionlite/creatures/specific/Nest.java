/*
 * Defines a slow creature with mitosis disabled and with afraidOfEnemy and turnSprite switched
 * off. Each frame it rotates by a fixed step in one direction, and both the step and the direction
 * are drawn at random once per instance.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import java.util.Random;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class Nest extends Creature {

	/**
	 * Rotation step applied every frame. It is one of 0.3, 0.4 or 0.5, and positive decides
	 * whether it is added or subtracted.
	 */
	private float angle;
	private boolean positive;

	public Nest(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.nest);
		this.afraidOfEnemy = false;
		this.turnSprite = false;
		Random random = new Random();
		// nextInt(3) gives 0 to 2, so a draw of 2 yields (2 + 3) / 10 = 0.5. The float cast before
		// dividing keeps the fraction.
		this.angle = (float)(random.nextInt(3) + 3) / 10;

		this.positive = random.nextBoolean();
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		attributes.speedModifier = 0.3f;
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
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (positive) {
			setRotation(getRotation() + angle);
		}
		else {
			setRotation(getRotation() - angle);
		}
	}
}
