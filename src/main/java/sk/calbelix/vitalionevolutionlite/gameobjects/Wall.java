/*
 * Builds a static Box2D wall along the segment from (pX, pY) to (pFinalX, pFinalY). The
 * constructor derives the segment's length and angle, stretches the wall texture to that length
 * and works out where the sprite's unrotated top-left corner must sit. It then hands these to
 * createObject, which makes the sprite, a box body sized from it and a connector between them.
 * Finally it turns the body to the segment angle around its own center.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

import android.graphics.PointF;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.math.MathUtils;

import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.utils.Distance;

public class Wall extends Entity {

	// ===========================================================
	// Fields
	// ===========================================================

	private static class SpriteDef {
		/**
		 * Unrotated top-left position, rotation in degrees and texture for the wall sprite,
		 * bundled so createObject gets them as one value.
		 */
		public final float x, y;
		public final float rotation;
		public final TextureRegion texture;
		
		public SpriteDef(float x, float y, float rotation, TextureRegion texture) {
			this.x = x;
			this.y = y;
			this.rotation = rotation;
			this.texture = texture;
		}
	}
	
	/**
	 * Static body created in createObject; its user data points back to this Wall.
	 */
	public Body body;
	
	public Sprite sprite;
	
	/**
	 * Distance between the two endpoints, in the same units as the input coordinates.
	 */
	public float length;
	/**
	 * The endpoint angle plus 90 degrees; the sprite and body use the unshifted angle instead.
	 */
	public float rotation;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public Wall(float pX, float pY, float pFinalX, float pFinalY) {
		// Length and angle must come first, since the texture width and the sprite position are
		// derived from them.
		this.length = calculateLength(pX, pY, pFinalX, pFinalY);
		float rotation = calculateRotation(pX, pY, pFinalX, pFinalY);
		this.rotation = 90 + rotation;
		// The texture region is a static field, so setting its width here changes it for every
		// other user of that region too.
		TextureRegion texture = ResourceManager.wallTexture;		
		texture.setTextureWidth(length);

		// try to get reasonable center coordinates :)
		float beta = (180-rotation)/2; // isosceles triangle: apex angle = rotation, both base angles = beta
		// delta is the chord that the sprite's left end moves through when the sprite turns by
		// rotation about its center; it simplifies to length * sin(rotation / 2).
		double delta, dx, dy;
		// At 180 degrees beta is 0 and sin(beta) would divide by zero, so the chord is taken as
		// the full length.
		if (rotation == 180)
			delta = length;
		else 
			delta = length / 2 * (Math.sin(MathUtils.degToRad(rotation)) /
				Math.sin(MathUtils.degToRad(beta)));
		// Splitting delta by beta gives the offset from the start point to the sprite corner; for
		// rotation 90 and length 10, beta is 45, delta is about 7.07, and dx and dy are both 5.
		dx = delta * Math.cos(MathUtils.degToRad(beta));
		dy = delta * Math.sin(MathUtils.degToRad(beta));
		
		// For rotation 0, delta is 0, so the sprite corner is exactly the start point.
		SpriteDef spriteDef = new SpriteDef((float) (pX - dx), (float) (pY + dy), rotation, texture);
		
		createObject(spriteDef, BodyDef.BodyType.StaticBody, ObjectShape.BOX);
		
		// Keeps the body's world center and sets its angle in radians.
		body.setTransform(body.getWorldCenter(), MathUtils.degToRad(rotation));
	}
	
	/**
	 * Creates the sprite, then a zero-density, zero-elasticity, zero-friction box body sized from
	 * it, and registers a connector that updates neither the sprite's position nor its rotation.
	 */
	protected void createObject(SpriteDef spriteDef, BodyDef.BodyType type, ObjectShape shape) {
		sprite = new Sprite(spriteDef.x, spriteDef.y, spriteDef.texture, 
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		sprite.setRotation(spriteDef.rotation);
		sprite.setCullingEnabled(true);
		
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		body = PhysicsFactory.createBoxBody(PhysicsManager.physicsWorld, sprite, type, fixtureDef);
		
		PhysicsManager.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, false, false));
		// Lets any code holding the body reach this Wall.
		body.setUserData(this);
		body.setAwake(true);
		
		// The sprite is not updated per frame; it only draws.
		sprite.setIgnoreUpdate(true);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	private float calculateLength(float pX, float pY, float pFinalX, float pFinalY) {
		PointF start = new PointF(pX, pY);
		PointF end = new PointF(pFinalX, pFinalY);
		// Straight-line distance between the two endpoints.
		return Distance.getDistanceBetweenTwoPoints(start, end);
	}
	
	private float calculateRotation(float pX, float pY, float pFinalX, float pFinalY) {
		// atan2 takes the y difference first and returns radians in (-π, π], so the angle in
		// degrees lies in (-180, 180].
		float rotation = (float) Math.atan2(pFinalY - pY, pFinalX - pX);
		rotation = MathUtils.radToDeg(rotation);
		return rotation;
	}
}
