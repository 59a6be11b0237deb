/*
 * Base for food pickups: a GameObject that, unless told otherwise, gets a kinematic body. Each
 * subclass sets foodValue after this constructor returns, and collect passes that value to the
 * collector as growth points.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects.food;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.gameobjects.Collectable;
import sk.calbelix.vitalionevolutionlite.gameobjects.GameObject;

public abstract class FoodObject extends GameObject implements Collectable {

	// ===========================================================
	// Fields
	// ===========================================================
	
	protected int foodValue;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public FoodObject(float pX, float pY, float pRotation, TextureRegion pTextureRegion) {
		this(pX, pY, pRotation, pTextureRegion, true);
	}
	
	public FoodObject(float pX, float pY, float pRotation, TextureRegion pTextureRegion, boolean createPhysics) {
		super(pX, pY, pRotation, pTextureRegion);
		// Passing false gives food without a body; Feeder does this when it only wants to read a
		// food value.
		if (createPhysics) {
			createObject(false, false, BodyDef.BodyType.KinematicBody);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void collect(Creature pCollector) {
		// foodValue is read at collect time, so the value a subclass assigns after super is the
		// one used.
		pCollector.addGrowthPoints(foodValue);
	}

	public int getFoodValue() {
		return foodValue;
	}
}
