/*
 * Defines a colour-adjustable creature that grows after 20 food and reaches mitosis at level 3. It
 * keeps the base and physics attributes it is given, and grants XP on every growth and every
 * mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Prymo extends Creature {

	public Prymo(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.prymo);
		this.colorAdjustable = true;
	}

	@Override
	public void onGrow() {
		// Each growth awards 2 XP, while each mitosis below awards 10.
		Resources.getInstance().increaseXP(new Resources.XP(2));
	}

	@Override
	public void onMitosis() {
		Resources.getInstance().increaseXP(new Resources.XP(10));
	}

	/**
	 * Left empty, so the passed attributes are not changed here.
	 */
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 20;
		attributes.levelToMitosis = 3;
	}
}
