/*
 * Small food pickup worth 2 growth points, drawn with the shared food00 texture at 0.4 alpha; the
 * three-argument form creates a body.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class SmallFood extends FoodObject {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public SmallFood(float pX, float pY, float pRotation) {
		this(pX, pY, pRotation, true);
	}
	
	public SmallFood(float pX, float pY, float pRotation, boolean createPhysics) {
		super(pX, pY, pRotation, ResourceManager.food00Texture, createPhysics);
		this.foodValue = 2;
		// Sits between VerySmallFood's 0.2 and MediumFood's 0.6.
		this.setAlpha(0.4f);
	}
}
