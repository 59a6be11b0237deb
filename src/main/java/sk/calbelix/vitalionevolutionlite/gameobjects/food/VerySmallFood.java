/*
 * Lowest-value food pickup, worth 1 growth point, drawn faintly with the food00 texture; Feeder
 * falls back to it when its bag is empty.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class VerySmallFood extends FoodObject {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public VerySmallFood(float pX, float pY, float pRotation) {
		this(pX, pY, pRotation, true);
	}
	
	public VerySmallFood(float pX, float pY, float pRotation, boolean createPhysics) {
		super(pX, pY, pRotation, ResourceManager.food00Texture, createPhysics);
		this.foodValue = 1;
		// Lowest alpha of the food00 kinds.
		this.setAlpha(0.2f);
	}
}
