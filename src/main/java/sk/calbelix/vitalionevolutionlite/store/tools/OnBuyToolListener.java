/*
 * Per-tool callback: onBought applies a purchase to the scene, and prerequisiteTool returns the
 * scene's current tool for unlock checks.
 */
package sk.calbelix.vitalionevolutionlite.store.tools;

import java.io.Serializable;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;

public interface OnBuyToolListener extends Serializable {
	public void onBought(EvolutionScene scene, ToolDef def);
	public Tool prerequisiteTool(EvolutionScene scene);
}
