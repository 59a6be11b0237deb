/*
 * Builds a dynamic circular physics body for a creature drawn with the kilawth texture, and adds a
 * contact listener that decides what happens when it touches another Creature. After each solved
 * contact, the outcome is posted to the update thread. A creature with afraidOfEnemy set is
 * unbound and counts toward killCount, and the enemy unbinds itself once that count reaches zero.
 * A creature that is not afraid unbinds the enemy at once. unbindAll takes the listener back out
 * of the shared PhysicsManager.contactListeners list, so the list only holds listeners of enemies
 * still bound.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class Enemy extends Creature {
	
	/**
	 * Kept so unbindAll can remove the same instance createBody added to the shared list.
	 */
	private ContactListener contactListener;
	
	/**
	 * Number of afraid creatures the enemy unbinds before unbinding itself: 3 → 2 → 1 → 0 after
	 * three such contacts.
	 */
	protected int killCount = 3;

	public Enemy(float pX, float pY, float rotation) {
		super(pX, pY, rotation, ResourceManager.kilawth);
		// Set after the super call, overriding any value the base constructor left.
		afraidOfEnemy = false;
	}
	
	@Override
	protected void createBody(boolean updatePosition, boolean updateRotation) {
		// collision filter: own category bit and the categories it collides with
		final short category = PhysicsManager.CATEGORYBIT_ENEMY;
		// The mask leaves out the enemy's own bit, so two enemies never collide with each other.
		final short maskbits = PhysicsManager.MASKBITS_ENEMY;

		// The sensor flag is false, so the fixture takes part in collisions; with group index 0,
		// Box2D filters it by category and mask alone.
		final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(physicsAttributes.density, physicsAttributes.elasticity, physicsAttributes.friction, false, category, maskbits, (short) 0);

		body = PhysicsFactory.createCircleBody(PhysicsManager.physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);

		// The connector keeps the sprite in step with the body, following position and rotation as
		// the two flags allow.
		PhysicsManager.physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, updatePosition, updateRotation));

		body.setLinearDamping(physicsAttributes.linearDampening);
		body.setAngularDamping(physicsAttributes.angularDampening);

		// Other code can find the enemy from its body through this user data, as this listener
		// does with otherBody.
		body.setUserData(Enemy.this);
		
		contactListener = new ContactListener() {
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) { }

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {				
				Body otherBody;
				// Either fixture of the contact may be the enemy's, so the body that is not
				// this.body is taken as the other party.
				if (contact.getFixtureA().getBody() == Enemy.this.body) {
					otherBody = contact.getFixtureB().getBody();					
				} else {
					otherBody = contact.getFixtureA().getBody();
				}
				
				if (PhysicsManager.areBodiesContacted(Enemy.this.body, otherBody, contact)) {
					// Bodies whose user data is not a Creature end the handling here, and nothing
					// is changed.
					if (!(otherBody.getUserData() instanceof Creature)) {
						return;					
					}
					
					// postSolve is called from inside the physics step, so the reaction runs later
					// on the update thread instead.
					ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// The user data is read again when the runnable runs, and a null found
							// then skips the contact.
							Creature creature = (Creature) otherBody.getUserData();
							
							if (creature != null) {
								if (creature.afraidOfEnemy) {
									creature.unbindAll();
									// Only contacts with afraid creatures lower the count.
									killCount--;
									
									if (killCount == 0) {
										Enemy.this.unbindAll();
									}
								} else {
									// A creature that is not afraid removes the enemy right away,
									// whatever killCount is.
									Enemy.this.unbindAll();
								}	
							}
						}
					});
				}
			}

			@Override
			public void endContact(Contact contact) { }

			@Override
			public void beginContact(Contact contact) { }
			
		};
		
		// Added to the shared list that unbindAll removes it from.
		PhysicsManager.contactListeners.add(contactListener);
	}
	
	@Override
	protected void initBaseAttributes(BaseAttributes attributes) {
		// The enemy moves at three quarters of the base speed modifier.
		attributes.speedModifier = 0.75f;
	}

	@Override
	protected void initPhysicsAttributes(PhysicsAttributes attributes) {
	}

	@Override
	protected void initEvolutionAttributes(EvolutionAttributes attributes) {
		// Both thresholds are raised to 1000 from the declared defaults of 1.
		attributes.levelToMitosis = 1000;
		attributes.foodToGrowth = 1000;
	}
	
	/**
	 * Empty override, so food given to an enemy adds no growth points.
	 */
	@Override
	public void addGrowthPoints(int foodValue) { }
	
	@Override
	public void unbindAll() {
		// The base unbinding runs first, then the listener leaves the shared list so later
		// contacts are not handled for this enemy.
		super.unbindAll();
		PhysicsManager.contactListeners.remove(contactListener);
	}

}
