/*
 * Configures a slow creature with the jellyfish texture that adds 10 XP per growth and offers
 * genes. onGeneratingUpdate starts the gene glow, and a touch stops it and adds 100 genes. It uses
 * a frame duration of 100, needs 40 food per growth and cannot perform mitosis.
 */
package sk.calbelix.vitalionevolutionlite.creatures.specific;

import sk.calbelix.vitalionevolutionlite.creatures.BaseAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.EvolutionAttributes;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Jellyfish extends Creature {
	
	public Jellyfish(float x, float y, float rotation) {
		super(x, y, rotation, ResourceManager.jellyfish);
		// The cooldown passed is 12 * 60 * 60 = 43200, the longest of these creatures.
		setCooldown(12 * 60 * 60);
	}

	@Override
	public void onGrow() {
		Resources.getInstance().increaseXP(new Resources.XP(10));
	}
	
	@Override
	protected long initFrameDuration() {
		return 100;
	}

	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		// Three quarters of the base speed modifier.
		attributes.speedModifier = 0.75f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
		
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		attributes.foodToGrowth = 40;
		attributes.levelToMitosis = 7;
		// Mitosis is switched off even though a levelToMitosis of 7 is given.
		attributes.canPerformMitosis = false;
	}

	@Override
	public void onGeneratingUpdate() {
		geneGlow();
	}

	@Override
	public void onTouch() {
		geneGlowStop();
		// Keep this amount equal to the 100 in onGatherText so the shown text matches what is
		// added.
		Resources.getInstance().increaseGenes(new Resources.Gene(100));
	}

	@Override
	protected String onGatherText() {
		// Builds the label from a fresh Gene of 100, the same amount onTouch adds.
		return new Resources.Gene(100).toString();
	}
}
