/*
 * Large food pickup worth 4 growth points, drawn with the food04 texture at 0.6 scale; the
 * three-argument form always creates a body.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class LargeFood extends FoodObject {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public LargeFood(float pX, float pY, float pRotation) {
		this(pX, pY, pRotation, true);
	}
	
	public LargeFood(float pX, float pY, float pRotation, boolean createPhysics) {
		super(pX, pY, pRotation, ResourceManager.food04Texture, createPhysics);
		// Assigned after the superclass constructor, so it is not set yet while that constructor
		// runs.
		this.foodValue = 4;		
		this.setScale(0.6f);
	}
}
