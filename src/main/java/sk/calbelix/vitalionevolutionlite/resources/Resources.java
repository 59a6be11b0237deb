/*
 * Keeps the player's XP and gene totals in one lazily created instance. It is loaded from
 * SavesManager when a save exists and created empty otherwise. getInstance and resetResources cap
 * XP at 100000 and genes at 50000. The increase and decrease methods pass the argument's amount to
 * the matching held Resource, so the caps and the insufficient-amount checks come from Resource.
 */
package sk.calbelix.vitalionevolutionlite.resources;

import java.io.Serializable;

import sk.calbelix.vitalionevolutionlite.managers.SavesManager;

public class Resources implements Serializable {
	private static final long serialVersionUID = 393167339333992084L;

	private static Resources INSTANCE = null;
	
	private XP xp = new XP(0);
	private Gene gene = new Gene(0);
	
	private Resources() {}
	
	public static Resources getInstance() {
        if(INSTANCE == null) {
        	Resources r = SavesManager.getInstance().loadResources();
        	if(r != null) {
        		INSTANCE = r;
        	} else {
        		INSTANCE = new Resources();
        	}
        	// Caps are set after loading, so a saved total above a cap is clamped: 120000 saved XP
        	// loads as 100000.
        	INSTANCE.xp.setMax(100000);
        	INSTANCE.gene.setMax(50000);
        }
        return INSTANCE;
    }

	/**
	 * The given instance is stored as is, with no caps applied here.
	 */
	public static void setInstance(Resources resources) {
		INSTANCE = resources;
	}
	
	/**
	 * The new instance gets the same caps as getInstance applies. References to the old instance
	 * keep the old values.
	 */
	public void resetResources() {
		INSTANCE = new Resources();
		INSTANCE.xp.setMax(100000);
		INSTANCE.gene.setMax(50000);
	}
	
	public XP getXP() {
		return xp;
	}
	
	public void increaseXP(XP xp) {
		this.xp.increaseValue(xp.getValue());
	}
	
	public void decreaseXP(XP xp) throws InsufficientResourcesException {
		this.xp.decreaseValue(xp.getValue());
	}

	public Gene getGenes() {
		return gene;
	}
	
	public void increaseGenes(Gene gene) {
		this.gene.increaseValue(gene.getValue());
	}
	
	public void decreaseGenes(Gene gene) throws InsufficientResourcesException {
		this.gene.decreaseValue(gene.getValue());
	}
	
	public static class XP extends Resource {
		private static final long serialVersionUID = 8285025801173902815L;
		
		public XP(int xp) {
			super(xp);
		}
	}
	
	public static class Gene extends Resource {
		private static final long serialVersionUID = -5125623955820070137L;
		
		public Gene() {
			super();
		}
		
		public Gene(int gene) {
			super(gene);
		}
		
		@Override
		public String toString() {
			return super.toString() + "s";
		}
	}
	
}
