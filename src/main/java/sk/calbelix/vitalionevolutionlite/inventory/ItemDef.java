/*
 * Immutable value holding a usable item class with its stack size, remaining time and refreshing
 * flag, matching the fields UsableItem exposes through its getters.
 */
package sk.calbelix.vitalionevolutionlite.inventory;

import java.io.Serializable;

public class ItemDef implements Serializable {
	private static final long serialVersionUID = -2759379116101775573L;
	
	public final Class<? extends UsableItem> clazz;
	public final int stackSize;
	public final float timePast;
	public final boolean refreshing;
	
	public ItemDef(Class<? extends UsableItem> clazz, int stackSize, float timePast, boolean refreshing) {
		this.clazz = clazz;
		this.stackSize = stackSize;
		this.timePast = timePast;
		this.refreshing = refreshing;
	}
}
