/*
 * Medium food pickup worth 3 growth points; it shares the food00 texture with the smaller kinds
 * and differs from them in alpha.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class MediumFood extends FoodObject {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public MediumFood(float pX, float pY, float pRotation) {
		this(pX, pY, pRotation, true);
	}
	
	public MediumFood(float pX, float pY, float pRotation, boolean createPhysics) {
		super(pX, pY, pRotation, ResourceManager.food00Texture, createPhysics);
		this.foodValue = 3;
		// Higher alpha than SmallFood's 0.4, so richer food in this texture looks more opaque.
		this.setAlpha(0.6f);
	}
}
