/*
 * Very large food pickup worth 5 growth points, drawn with the food05 texture and scaled to 0.6;
 * the three-argument form creates a body.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class VeryLargeFood extends FoodObject {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public VeryLargeFood(float pX, float pY, float pRotation) {
		this(pX, pY, pRotation, true);
	}
	
	public VeryLargeFood(float pX, float pY, float pRotation, boolean createPhysics) {
		super(pX, pY, pRotation, ResourceManager.food05Texture, createPhysics);
		this.foodValue = 5;		
		// Same scale as LargeFood; the two differ in texture and value.
		this.setScale(0.6f);
	}
}
