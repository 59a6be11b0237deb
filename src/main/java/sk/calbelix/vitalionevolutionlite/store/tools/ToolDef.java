/*
 * Defines one purchasable tool: gene cost, display texts, the prerequisite definition and the
 * listener run on purchase. Definitions chain through prerequisite, and rank counts the length of
 * that chain. A tool with no prerequisite is rank 1, and each successor is one higher.
 */
package sk.calbelix.vitalionevolutionlite.store.tools;

import java.io.Serializable;

import sk.calbelix.vitalionevolutionlite.resources.Resources.Gene;

public class ToolDef implements Serializable {

	private static final long serialVersionUID = 4136171625058180395L;

	public boolean bought;
	public final int rank;
	public final String name;
	public final String description;
	public final ToolDef prerequisite;
	public final Gene geneCost;
	public final String resourceName;
	public final OnBuyToolListener onBuy;
	
	public ToolDef(String name, Gene geneCost, String resourceName, String description, OnBuyToolListener onBuy) {
		this(null, name, geneCost, resourceName, description, onBuy);
	}
	
	public ToolDef(ToolDef prerequisite, String name, Gene geneCost, String resourceName, String description, OnBuyToolListener onBuy) {
		this.bought = false;
		if(prerequisite == null) {
			this.rank = 1;
		}
		else {
			this.rank = prerequisite.rank + 1;
		}
		this.prerequisite = prerequisite;
		this.name = name;
		this.geneCost = geneCost;
		this.resourceName = resourceName;
		this.description = description;
		this.onBuy = onBuy;
	}
	
	/**
	 * A tool is unlocked when it has no prerequisite, or when the given current tool has exactly
	 * the prerequisite's rank. For example, a rank-3 definition needs a current tool of rank 2, so
	 * a current rank-3 tool does not unlock it. The argument is read only when a prerequisite
	 * exists.
	 */
	public boolean isUnlocked(Tool prerequisite) {
		return this.prerequisite == null || prerequisite.rank == this.prerequisite.rank;
	}
}
