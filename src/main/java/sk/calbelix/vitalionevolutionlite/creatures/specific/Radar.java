/*
 * Defines a creature with a 0.75 speed modifier and a frame duration of 100. It grows after 30
 * food and awards 6 XP per growth. Mitosis is switched off, although a mitosis level of 5 is still
 * set.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Radar extends Creature {

	public Radar(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.radar);
	}

	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(6));
	}

	@Override
	protected long initFrameDuration() {
		return 100;
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		attributes.speedModifier = 0.75f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 30;
		attributes.levelToMitosis = 5;
		// Division is disabled even though levelToMitosis is set above. onMitosis is not
		// overridden here, so this class grants XP only from onGrow.
		attributes.canPerformMitosis = false;
	}
}
