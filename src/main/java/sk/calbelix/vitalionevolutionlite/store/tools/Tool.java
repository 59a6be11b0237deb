/*
 * Base for serializable upgrade objects that carry a rank, which ToolDef.isUnlocked compares with
 * a definition's prerequisite rank.
 */
package sk.calbelix.vitalionevolutionlite.store.tools;

import java.io.Serializable;

public abstract class Tool implements Serializable {
	
	private static final long serialVersionUID = 8225185570367272728L;

	protected int rank;

	public Tool(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}
}
