/*
 * Groups creature definitions under an index and an XP threshold, and records whether the player
 * has spent that XP to unlock the tier.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class Tier implements Serializable {
	private static final long serialVersionUID = -4117589536648443757L;
	protected List<CreatureDef> creatures = new ArrayList<CreatureDef>();
	
	protected boolean unlocked = false;
	
	protected int index;
	protected int requiredXP;
	
	
	public Tier(int index, int requiredXP) {
		this.index = index;
		this.requiredXP = requiredXP;
	}

	
	public void addCreature(CreatureDef creatureDef) {
		this.creatures.add(creatureDef);
		// Sets the back-link from a definition to its tier; adding one definition to two tiers
		// leaves it pointing at the last one.
		creatureDef.tier = this;
	}
	
	public int getSize() {
		return this.creatures.size();
	}
	
	public CreatureDef getCreatureDef(int index) {
		return this.creatures.get(index);
	}
	
	public int getRequiredXP() {
		return this.requiredXP;
	}
	
	public int getTierIndex() {
		return this.index;
	}
	
	
	public boolean isAvailable() {
		// Only compares XP, so 1500 XP meets a 1500 threshold; it neither checks nor changes
		// unlocked, and subclasses add branch rules on top.
		return Resources.getInstance().getXP().getValue() >= this.requiredXP;
	}
	
	public boolean isUnlocked() {
		return this.unlocked;
	}
	
	
	/**
	 * The tier is marked unlocked only once its XP was taken. If the decrease throws, the
	 * exception is only printed and the tier stays locked.
	 */
	public void unlock() {
		try {
			Resources.getInstance().decreaseXP(new Resources.XP(this.requiredXP));
			this.unlocked = true;
		} catch (InsufficientResourcesException e) {
			e.printStackTrace();
		}
	}
}
