/*
 * Configures a fast creature that never performs mitosis, adds 14 XP each time it grows and offers
 * genes. onGeneratingUpdate starts the gene glow, and a touch stops it and adds 300 genes.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Atanis extends Creature {
	
	public Atanis(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.atanis);
		afraidOfEnemy = false;
		// The cooldown passed is 6 * 60 * 60 = 21600.
		setCooldown(6 * 60 * 60);
	}
	
	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(14));
	}
	
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		attributes.speedModifier = 1.25f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		// Turning radius 5 instead of the declared default of 12.5.
		attributes.turningRadius = 5f;
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 45;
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
		// Keep this amount equal to the 300 in onGatherText so the shown text matches what is
		// added.
		Resources.getInstance().increaseGenes(new Resources.Gene(300));
	}

	@Override
	protected String onGatherText() {
		// Builds the label from a fresh Gene of 300, the same amount onTouch adds.
		return new Resources.Gene(300).toString();
	}
}
