/*
 * Animated sprite that can own a Box2D body. The constructor starts a looping animation over every
 * tile of its texture region. createObject builds the body, ties it to the sprite with a
 * PhysicsConnector and, for Collectable subclasses, registers a contact listener. When a Creature
 * first touches such an object, the listener unregisters itself and queues removal of the
 * connector, body and sprite on the update thread, then calls the object's collect and the
 * optional OnCollectListener.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.PhysicsAttributes;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class AnimatedGameObject extends AnimatedSprite implements IGameObject {
	public boolean collectable = false;
	/**
	 * Density, elasticity, friction and damping are read once in createObject, so they must be set
	 * before it is called.
	 */
	public PhysicsAttributes physics = new PhysicsAttributes();
	protected Body body;
	private OnCollectListener collectListener;
	private ContactListener contactListener;
	
	public AnimatedGameObject(float pX, float pY, float rotation, ITiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		this.setRotation(rotation);
		this.setCullingEnabled(true);
		
		// Every tile gets the same duration: with 4 tiles and the default 50 ms the array is {50,
		// 50, 50, 50}, and the animation loops over tiles 0 to 3.
		long frameDuration = initFrameDuration();
		long[] frameDurations = new long[pTextureRegion.getTileCount()];
		int firstTile = 0;
		int lastTile = pTextureRegion.getTileCount() - 1;
		for (int i = 0; i < frameDurations.length; ++i) {
			frameDurations[i] = frameDuration;
		}
		// A single-tile region stays static, since there is nothing to cycle through.
		if (pTextureRegion.getTileCount() >= 2) {
			this.animate(frameDurations, firstTile, lastTile, true);
		}
	}
	
	/**
	 * Per-frame duration in milliseconds used by the constructor. Subclasses may override it, but
	 * it runs during super construction, so an override still sees its own fields uninitialised.
	 */
	public long initFrameDuration() {
		return 50L;
	}
	
	@Override
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type) {	
		createObject(updatePosition, updateRotation, type, ObjectShape.CIRCLE);
	}

	@Override
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type, ObjectShape shape) {
		createObject(updatePosition, updateRotation, type, shape, false);
	}
	
	@Override
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type, ObjectShape shape, boolean sensor) {		
		// A null body type creates no body and no listener, and body keeps its previous value.
		if(type == null) {
			return;
		}
		
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(physics.density, physics.elasticity, physics.friction);
		// Collectables always get sensor fixtures, which report contacts without a collision
		// response. The sensor flag can force the same for any other object.
		if(sensor) {
			fixtureDef.isSensor = true;
		}
		else {
			fixtureDef.isSensor = (this instanceof Collectable)? true : false;
		}

		switch(shape) {
		case CIRCLE:
			body = PhysicsFactory.createCircleBody(PhysicsManager.physicsWorld, this, type, fixtureDef);
			break;
		case BOX:
			body = PhysicsFactory.createBoxBody(PhysicsManager.physicsWorld, this, type, fixtureDef);
			break;
		}
		
		// The connector copies the body's position and rotation onto the sprite each step, as
		// selected by the two update flags.
		PhysicsManager.physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, updatePosition, updateRotation));
		
		body.setLinearDamping(physics.linearDampening);
		body.setAngularDamping(physics.angularDampening);	
		// User data points back at this object, so contact handlers can tell whether a fixture
		// belongs to a Creature.
		body.setUserData(this);
		body.setAwake(true);
		
		if(this instanceof Collectable) {
			contactListener = new ContactListener() {
				private boolean collected = false;
				
				@Override
				public void preSolve(Contact contact, Manifold oldManifold) {
					
				}
				
				@Override
				public void postSolve(Contact contact, ContactImpulse impulse) {

				}
				
				@Override
				public void endContact(Contact contact) {

				}
				
				@Override
				public void beginContact(Contact contact) {
					if(PhysicsManager.isBodyContacted(AnimatedGameObject.this.body, contact)) {
						Fixture otherFixture;
						if(contact.getFixtureA().getBody() == AnimatedGameObject.this.body)
							otherFixture = contact.getFixtureB();
						else
							otherFixture = contact.getFixtureA();
						
						if(AnimatedGameObject.this instanceof Collectable) {
							// The collected flag keeps a second contact, arriving before the
							// deferred removal has run, from collecting the object twice.
							if(!collected && otherFixture.getBody().getUserData() instanceof Creature) {
								collected = true;
								collect(AnimatedGameObject.this, (Creature) otherFixture.getBody().getUserData());
							}
						}
					}
				}
			};
			PhysicsManager.contactListeners.add(contactListener);
		}
	}
	
	private void collect(final IGameObject object, final Creature collector) {
		// Unregistering the listener first stops any further contact callbacks for this object.
		PhysicsManager.contactListeners.remove(contactListener);

		// Box2D does not allow destroying bodies while it is processing contacts, so removal is
		// deferred to the update thread. The connector is dropped before destroyBody so it never
		// refers to a freed body.
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				PhysicsManager.physicsWorld.unregisterPhysicsConnector(PhysicsManager.physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(AnimatedGameObject.this));
				PhysicsManager.physicsWorld.destroyBody(body);
				detachSelf();

				((Collectable) object).collect(collector);
				// collectListener is read when the runnable runs, so a listener set after
				// createObject is still notified.
				if(collectListener != null) collectListener.onCollect(object, collector);
			}
		});
	}
	
	public void setOnCollectListener(OnCollectListener listener) {
		this.collectListener = listener;
	}

	@Override
	public Body getBody() {
		return body;
	}

	@Override
	public void setBody(Body body) {
		this.body = body;
	}
	
	/**
	 * Returns the runtime class's simple name, so each subclass reports its own type.
	 */
	public String toStringTypeVitalion() {
		return this.getClass().getSimpleName();
	}
}
