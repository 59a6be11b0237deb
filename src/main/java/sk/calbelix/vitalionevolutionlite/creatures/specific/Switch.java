/*
 * Defines a creature with afraidOfEnemy switched off, a turning radius of 5 and a frame duration
 * of 125. It grows after 45 food and awards 14 XP per growth, the largest growth reward among
 * Prymo, Radar and Switch. Mitosis is disabled.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Switch extends Creature {

	public Switch(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.switchCreature);
		this.afraidOfEnemy = false;
	}

	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(14));
	}

	@Override
	protected long initFrameDuration() {
		return 125;
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		// This is the only physics value changed; the rest of the physics attributes are left as
		// passed in.
		attributes.turningRadius = 5;
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 45;
		attributes.levelToMitosis = 8;
		attributes.canPerformMitosis = false;
	}
}
