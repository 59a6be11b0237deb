/*
 * Configures a fast creature with the calpo texture that adds 10 XP per growth and offers genes.
 * onGeneratingUpdate starts the gene glow, and a touch stops it and adds 150 genes. It needs 40
 * food per growth and cannot perform mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Calpo extends Creature {

	public Calpo(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.calpo);
		afraidOfEnemy = false;
		// The cooldown passed is 8 * 60 * 60 = 28800, longer than the 21600 Atanis uses.
		setCooldown(8 * 60 * 60);
	}
	
	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(10));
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
		attributes.foodToGrowth = 40;
		attributes.levelToMitosis = 7;
		attributes.canPerformMitosis = false;
	}

	@Override
	public void onGeneratingUpdate() {
		geneGlow();
	}

	@Override
	public void onTouch() {
		geneGlowStop();
		// Keep this amount equal to the 150 in onGatherText so the shown text matches what is
		// added.
		Resources.getInstance().increaseGenes(new Resources.Gene(150));
	}

	@Override
	protected String onGatherText() {
		// Builds the label from a fresh Gene of 150, the same amount onTouch adds.
		return new Resources.Gene(150).toString();
	}

}
