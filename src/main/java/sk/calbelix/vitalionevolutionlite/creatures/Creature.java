/*
 * Abstract base for creature sprites. The constructor fills the three attribute sets through
 * subclass hooks, builds a Box2D circle body tied to the sprite, registers a contact listener, and
 * starts a looping animation when the texture has two or more tiles. move turns a direction into
 * body velocity and sprite rotation, while behaviours and buffs live as children of the sprite.
 * Food fed through addGrowthPoints raises the level, animates growth and, at the mitosis level,
 * splits off a daughter of the same class. onManagedUpdate drives the lifetime countdown and a
 * periodic generating hook.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.behaviour.Collector;
import sk.calbelix.vitalionevolutionlite.behaviour.MovementBehaviour;
import sk.calbelix.vitalionevolutionlite.gameobjects.Wall;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.utils.Buff;
import sk.calbelix.vitalionevolutionlite.utils.CellCreatureSprite;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

/**
 * 
 * Abstract class from what all creatures are built. Base structure that
 * implements methods to create a creature instance. EntityModifiers, physic
 * configurations, sprites and so on...
 * 
 */
public abstract class Creature extends CellCreatureSprite {

	protected BaseAttributes attributes = new BaseAttributes();
	protected PhysicsAttributes physicsAttributes = new PhysicsAttributes();
	protected EvolutionAttributes evolutionAttributes = new EvolutionAttributes();
	protected Body body;
	protected BatchedSpriteParticleSystem particleSystem;

	private boolean alive;
	protected boolean colorAdjustable = false;
	private boolean growing = false;			// prevents multiple instances
	/**
	 * When true, mitosis does nothing.
	 */
	private boolean pickedForEvolution = false;
	private boolean evolving = false;					// blocks behaviour changes while merging
	
	private MovementBehaviour movementBehaviour;
	private ContactListener contactListener;
	
	public boolean afraidOfEnemy = true;			// is this creature afraid of in-game enemies?
	public boolean escaping = false;					// changed by onProximity methods in behaviours
	
	/**
	 * Halved at each mitosis and shared with the daughter: 8 becomes 4 and 4, then 2, then 1, at
	 * which point addGrowthPoints no longer splits.
	 */
	public int daughterCells = 8;		// amount of daughter cells that mother creature can generate
	/**
	 * 48 hours expressed in seconds (172800).
	 */
	protected float maxTimeAlive = 48 * 60 * 60f;
	protected float timeAlive;
	
	protected boolean glowing = false;

	// ******************
	// *		UPDATE PROPERTIES	*
	// ******************

	public float timePassed;
	/**
	 * Period between onGeneratingUpdate calls; left at 0 the hook fires every frame.
	 */
	private float cooldown;

	/**
	 * @param pX
	 *          X coordinate of the creature
	 * @param pY
	 *          Y coordinate of the creature
	 * @param rotation
	 *          initial rotation of the creature
	 * @param pTextureRegion
	 *          tiled texture region used for the animation
	 */
	public Creature(final float pX, final float pY, float rotation, final TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		this.setRotation(rotation);
		this.setCullingEnabled(true);
		// Subclass hooks run before init so createBody sees their density, elasticity, friction
		// and damping; as Java calls them from this constructor, subclass field initializers have
		// not run yet.
		this.initBaseAttributes(this.attributes);
		this.initPhysicsAttributes(this.physicsAttributes);
		this.initEvolutionAttributes(this.evolutionAttributes);
		this.init();
		// Set after the hooks so a subclass change to maxTimeAlive is honoured.
		this.timeAlive = this.maxTimeAlive;
		long frameDuration = initFrameDuration();
		
		int count = pTextureRegion.getTileCount();
		long[] frames = new long[count];
		for(int i = 0; i < frames.length; i++)
			frames[i] = frameDuration; 
		// A single-tile region stays static; for example 4 tiles at 50 ms each loop every 200 ms.
		if(count >= 2)
			this.animate(frames, 0, count - 1, true);
	}

	private void init() {
		// Position follows the body but rotation does not, because move sets the sprite's rotation
		// itself.
		this.createBody(true, false);
		
		// Kept in a field so unbindAll can remove the same instance from the shared list.
		PhysicsManager.contactListeners.add(contactListener = new ContactListener() {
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
				Body otherBody;
				// Takes whichever fixture does not belong to this body as the other party.
				if(contact.getFixtureA().getBody() == body)
					otherBody = contact.getFixtureB().getBody();
				else 
					otherBody = contact.getFixtureA().getBody();
				
				// Touching a Wall sends a Collector behaviour back toward the centre; other
				// behaviours ignore walls here.
				if(PhysicsManager.areBodiesContacted(Creature.this.body, otherBody, contact) && otherBody.getUserData() instanceof Wall) {
					MovementBehaviour move = Creature.this.getMovementBehaviour();
					if(move instanceof Collector)
						((Collector) move).moveToCenter();
				}
					
			}
		});
	}
	
	/**
	 * @return duration of each animation frame
	 */
	protected long initFrameDuration() {
		return 50l;
	}

	/**
	 * Creates physics body for this Creature
	 */
	protected void createBody(boolean updatePosition, boolean updateRotation) {
		short categoryBits = PhysicsManager.CATEGORYBIT_VITALION;
		short maskBits = PhysicsManager.MASKBITS_VITALION;
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(this.physicsAttributes.density, this.physicsAttributes.elasticity, this.physicsAttributes.friction, false, categoryBits, maskBits, (short) 0);
		this.body = PhysicsFactory.createCircleBody(PhysicsManager.physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
		// The connector copies body position, and rotation only when asked, onto this sprite.
		PhysicsManager.physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, this.body, updatePosition, updateRotation));
		this.body.setLinearDamping(this.physicsAttributes.linearDampening);
		this.body.setAngularDamping(this.physicsAttributes.angularDampening);
		// The body's user data points back to this creature, which is how contact code tells what
		// a body belongs to, as the Wall check above does.
		this.body.setUserData(this);
	}

	public void unbindAll() {
		// Current entity
		this.detachSelf();

		// Physic body entity, its connector and its contact listener
		PhysicsManager.physicsWorld.unregisterPhysicsConnector(PhysicsManager.physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this));
		PhysicsManager.physicsWorld.destroyBody(this.body);
		// Removing the listener keeps the shared list from calling into a creature whose body is
		// destroyed.
		PhysicsManager.contactListeners.remove(contactListener);
	}

	public void move(Vector2 vector) {
		move(vector.x, vector.y);
	}

	public void move(Vector2 vector, boolean smoothTurning) {
		move(vector.x, vector.y, smoothTurning);
	}

	public void move(float pValueX, float pValueY) {
		move(pValueX, pValueY, true);
	}
	
	public void move(float pValueX, float pValueY, boolean smoothTurning) {
		// Speed is scaled by 1/100: with speed 250, modifier 1 and input (1, 0) the velocity is
		// (2.5, 0).
		final Vector2 velocity = Vector2Pool.obtain(this.attributes.speed / 100 * pValueX * this.attributes.speedModifier, this.attributes.speed / 100 * pValueY * this.attributes.speedModifier);
		// Heading in degrees with 0 pointing up (negative y) and 90 pointing right; for example
		// (1, 0) gives 90.
		float rotationInRad = (float) Math.atan2(pValueX, -pValueY);
		
		this.targetRotation = MathUtils.radToDeg(rotationInRad);
		// A zero input changes neither velocity nor rotation, though targetRotation is still
		// overwritten.
		if (pValueX != 0 || pValueY != 0) {
			if (smoothTurning) {
				if (turnSprite) {
					float turningRadius = physicsAttributes.turningRadius;
					// Beyond the per-frame limit the sprite turns by at most turningRadius
					// degrees; within it, it snaps to the target.
					if (Math.abs(lastRotation - targetRotation) > turningRadius) {				
						// Near the 180 degree seam one side is shifted by 360 so the turn takes
						// the short way: last 170 and target -170 become -190 and -170, a
						// difference of 20, so the sprite turns clockwise.
						if (lastRotation > 90f && lastRotation < 180f && targetRotation < -90f && targetRotation > -180f)
							lastRotation -= 360f;
						if (targetRotation > 90f && targetRotation < 180f && lastRotation < -90f && lastRotation > -180f)
							lastRotation += 360f;
						
						if ((targetRotation - lastRotation) > 0) {			// turning clockwise
							lastRotation += turningRadius;
						} else {
							lastRotation -= turningRadius;
						}
					} else {
						lastRotation = targetRotation;
					}
					this.setRotation(lastRotation);
					// Converts back to the vector's convention where 0 degrees is +x, so motion
					// follows the current sprite heading rather than the input: rotation 90 gives
					// angle 0.
					velocity.setAngle(lastRotation - 90f);
				}
				// Without turnSprite the body moves along the raw input direction.
				this.body.setLinearVelocity(velocity);
			} else {								// Instant activation
				if (turnSprite) {
					currentRotation = lastRotation = targetRotation;
					this.setRotation(targetRotation);
				}
				this.body.setLinearVelocity(velocity);
			}
		}
		
		// The pooled vector goes back to Vector2Pool here and must not be kept past this call.
		Vector2Pool.recycle(velocity);
	}

	public void bindBehaviour(MovementBehaviour behaviour) {
		// While evolving, binding is silently skipped.
		if(!this.evolving) {
			if(this.movementBehaviour != null)
				throw new IllegalStateException(this.toString() + " already has a bound movement behaviour " + this.movementBehaviour.toString());
		
			if(behaviour != null) {
				this.movementBehaviour = behaviour;
				// init must come before onBind, since onBind may use the user, as VitalionEater
				// registers its zone on it.
				behaviour.init(this, (EvolutionScene) ResourceManager.getInstance().engine.getScene());
				behaviour.onBind();
				this.attachChild(behaviour);
			}
		}
	}
	
	public void changeBehaviour(final MovementBehaviour behaviour) {
		if(!this.evolving) {
			if(behaviour != null) {
				// The swap is queued on the update thread, so the old behaviour keeps acting until
				// it runs; the old one is detached and unbound before the new one is bound.
				ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if(Creature.this.movementBehaviour != null) {
							Creature.this.detachChild(Creature.this.movementBehaviour);
							Creature.this.movementBehaviour.onUnbind();
						}
						Creature.this.movementBehaviour = behaviour;
						behaviour.init(Creature.this, (EvolutionScene) ResourceManager.getInstance().engine.getScene());
						behaviour.onBind();
						Creature.this.attachChild(behaviour);
					}
				});
			}
		}
		
	}
	
	public void changeToMerging(MovementBehaviour behaviour) {
		changeBehaviour(behaviour);
		// evolving is only ever set to true, here, so the queued change still runs but later bind
		// and change calls do nothing.
		this.evolving = true;
	}
	
	public void unbindMovementBehaviour() {
		if(this.movementBehaviour != null) {
			ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Checked again because another queued task may have cleared the behaviour
					// first.
					if(Creature.this.movementBehaviour != null) {
						Creature.this.movementBehaviour.detachSelf();
						Creature.this.movementBehaviour.onUnbind();
						Creature.this.movementBehaviour = null;
					}
				}
			});
		}
	}

	public final void grow() {
		if(!this.growing) {
			this.growing = true;
			// The base scale is raised before the target size is read; the ignoreGrowthAnimation
			// path in addGrowthPoints keeps the same order.
			this.increaseBaseScale();
			final float fromScale = this.getScaleX();
			final float toScale = (float) ResourceManager.getInstance().scene.getCorrectSize(this);
			// Two half-second stages overshoot by 0.25 and settle: from 1.0 toward a target of 1.2
			// the scale goes to 1.45, then to 1.2; growing clears only after the second stage.
			final float midScale = toScale + 0.25f;
			// scale slightly past the target size, then settle back to it
			this.registerEntityModifier(new ScaleAtModifier(0.5f, fromScale, midScale, this.getScaleCenterX(), this.getScaleCenterY(), new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
	
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					Creature.this.registerEntityModifier(new ScaleAtModifier(0.5f, midScale, toScale, Creature.this.getScaleCenterX(), Creature.this.getScaleCenterY(), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
	
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							Creature.this.growing = false;
						}
					}));
				}
			}));
		}
	}
	
	public void onGrow() {}
	
	public void mitosis(final EvolutionScene scene) {
		if(!this.pickedForEvolution) {
			final Class<? extends Creature> clazz = this.getClass();
			// Shrinks to half size over one second, then spawns a creature of the same runtime
			// class at this position and rotation.
			this.registerEntityModifier(new ScaleAtModifier(1f, this.getScaleX(), 0.5f, this.getScaleCenterX(), this.getScaleCenterY(), 
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// The mother's lifetime restarts at the maximum.
							Creature.this.timeAlive = Creature.this.maxTimeAlive;
							final Creature creature = CreatureBuilder.build(clazz, Creature.this.getX(), Creature.this.getY(), Creature.this.getRotation());
							scene.attachChild(creature);
							
							// mother and daughter split the remaining daughter cell count
							Creature.this.daughterCells = Creature.this.daughterCells / 2;
							// Integer halving drops a remainder: with 3 cells mother and daughter
							// each end with 1.
							creature.daughterCells = Creature.this.daughterCells;
							Creature.this.timeAlive = Creature.this.maxTimeAlive;
							
							Creature.this.onMitosis();
						}
					}));
		}
	}
	
	public void onMitosis() {}
	
	/**
	 * 
	 * @param 	ignoreGrowthAnimation		allows to change growth instantly without onUpdate waiting,
	 * used for initializing creatures with higher levels already
	 */
	public void addGrowthPoints(int foodValue, boolean ignoreGrowthAnimation) {
		EvolutionScene scene = ResourceManager.getInstance().scene;
				
		// Food carries over past each threshold: with foodToGrowth 10, 8 stored and food 5 at
		// modifier 1, the total 13 levels up once and keeps 3; at most one level is gained per
		// call.
		evolutionAttributes.foodConsumed += foodValue * scene.growthModifier;		
		if(evolutionAttributes.foodConsumed >= evolutionAttributes.foodToGrowth) {
			evolutionAttributes.foodConsumed = evolutionAttributes.foodConsumed - evolutionAttributes.foodToGrowth;

			// Growth animation
			if(evolutionAttributes.level < evolutionAttributes.levelToMitosis) {
				// The level stops at levelToMitosis, but onGrow still runs on every threshold
				// crossing.
				evolutionAttributes.level++;
				if(ignoreGrowthAnimation) {
					this.increaseBaseScale();
					float scale = (float) ResourceManager.getInstance().scene.getCorrectSize(this);
					this.setScale(scale);
				} else {
					grow();
				}
			}
			onGrow();
			
			// Mitosis
			if(evolutionAttributes.level >= evolutionAttributes.levelToMitosis && evolutionAttributes.canPerformMitosis && daughterCells > 1) {
				// Splitting needs the mitosis level, permission from the evolution attributes, and
				// at least two daughter cells left.
				this.mitosis(scene);
			}
		}
	}
	
	private void increaseBaseScale() {
		// A total of 0.4 is spread over the levels: with levelToMitosis 4 each level adds 0.1.
		final float growth = 0.4f / evolutionAttributes.levelToMitosis;
		evolutionAttributes.baseScale += growth;
	}
	
	public void addGrowthPoints(int foodValue) {
		addGrowthPoints(foodValue, false);	
	}
	
	// ******************
	// *		BUFF METHODS	*
	// ******************
	
	public void registerBuff(Buff buff) {
		// Attached first, then linked to this creature and started; an IllegalStateException from
		// any of these three steps is swallowed.
		try {
			this.attachChild(buff);
			buff.init(this);
			buff.start();
		} catch (IllegalStateException e) {
			// buff could not be attached; ignored
		}
	}
	
	public void unregisterBuff(final Buff buff) {
		// Deferred to the update thread; the buff is finished and its link destroyed before it
		// leaves the child list.
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				buff.finish();
				buff.destroyLink();
				Creature.this.detachChild(buff);
			}
		});
	}
	
	// ******************
	// *		UPDATE METHODS	*
	// ******************
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Lifetime only counts down here; decreaseCooldownBy and mitosis also change it.
		timeAlive -= pSecondsElapsed;
		
		// Generating update
		timePassed -= pSecondsElapsed;
		if(timePassed <= 0) {
			// Resets to the full cooldown, dropping any overshoot; with the default cooldown 0 the
			// timer is reset to 0 and fires again next frame.
			timePassed = cooldown;
			onGeneratingUpdate();
		}
		// Called last, so children such as the behaviour and buffs update after the timers.
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	protected void geneGlow() {
		// glowing guards against stacking several particle systems; geneGlowStop clears it.
		if(!glowing) {
			TutorialManager.showGeneGlowTutorial();
			this.glowing = true;
			
					// The particle system is attached to the scene, not to the creature, so the
					// emitter re-centres on the creature every update to follow it.
					final CircleParticleEmitter particleEmitter = new CircleParticleEmitter(this.getWidth() / 2, this.getHeight() / 4, 10) {
						@Override
						public void onUpdate(float pSecondsElapsed) {
							this.setCenter(Creature.this.getX() + Creature.this.getWidth() / 4, Creature.this.getY() + Creature.this.getHeight() / 4);
							super.onUpdate(pSecondsElapsed);
						}
					};
			// Emits 50 particles per second up to 150 alive, each living 2 seconds with random
			// acceleration between -50 and 50 on each axis.
			this.particleSystem = new BatchedSpriteParticleSystem(particleEmitter, 50, 50, 150, 
					ResourceManager.food00Texture, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			this.particleSystem.addParticleInitializer(new AccelerationParticleInitializer<>(50, -50, 50, -50));
			this.particleSystem.addParticleInitializer(new ExpireParticleInitializer<>(2));
			this.particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, (float) ResourceManager.getInstance().scene.getCorrectSize(this), 0, 0.25f));
			this.particleSystem.setScale(this.getScaleX());
			ResourceManager.getInstance().scene.attachChild(this.particleSystem);					
		}
	}
	
	protected void geneGlowStop() {
		if(glowing) {
			this.glowing = false;
			// Shows the gather text for 3 seconds at the creature's position before the particles
			// are removed.
			this.floatingText(this.getX(), this.getY(), 3.f);
			ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Detached on the update thread; the particleSystem field keeps its reference
					// until the next geneGlow replaces it.
					particleSystem.detachSelf();
				}
			});
			
		}
	}
	
	protected String onGatherText() {
		return null;
	}
	
	protected void floatingText(float x, float y, float duration) {
		String string = onGatherText();
		// A null from onGatherText, the default, shows nothing; subclasses supply the text.
		if(string != null) {
			final Text text = new Text(x, y, 
					ResourceManager.font, string, 50, new TextOptions(HorizontalAlign.CENTER), 
					ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			// Rises 50 units while fading over the same duration, then detaches itself on the
			// update thread.
			text.registerEntityModifier(new MoveByModifier(duration, 0, -50));
			text.registerEntityModifier(new FadeOutModifier(duration, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
						public void run() {
							text.detachSelf();
						}
					});
				}
			}));
			ResourceManager.getInstance().scene.attachChild(text);
		}
	}
	
	public void decreaseCooldownBy(float time) {
		// Skips time for both timers, so a 2-second skip brings the next generation and the end of
		// the lifetime 2 seconds closer.
		this.timePassed -= time;
		this.timeAlive -= time;
	}
	
	public boolean isGlowing() {
		return this.glowing;
	}

	/**
	 * Method that is performed on touch of the creature. Interaction event.
	 */
	public void onTouch() {
	}

	/**
	 * Method executed when the creature is generating something. Could be
	 * oxygen, energy... etc.
	 */
	public void onGeneratingUpdate() {
	}

	// --------------------------------------------------------------
	// GETTERS AND SETTERS
	// --------------------------------------------------------------

	public Body getBody() {
		return this.body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public BaseAttributes getAttributes() {
		return this.attributes;
	}

	public void setAttributes(BaseAttributes attributes) {
		this.attributes = attributes;
	}

	public PhysicsAttributes getPhysicsAttributes() {
		return physicsAttributes;
	}

	public void setPhysicsAttributes(PhysicsAttributes physics) {
		this.physicsAttributes = physics;
	}

	public EvolutionAttributes getEvolutionAttributes() {
		return evolutionAttributes;
	}

	public MovementBehaviour getMovementBehaviour() {
		return movementBehaviour;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
		// A dead creature is neither drawn nor updated, which also freezes its timers and
		// behaviour children.
		this.setVisible(alive);
		this.setIgnoreUpdate(!alive);
	}

	public boolean isAlive() {
		return alive;
	}

	public boolean isEvolving() {
		return evolving;
	}
	
	public boolean isPickedForEvolution() {
		return pickedForEvolution;
	}
	
	public void setPickedForEvolution(boolean pickedForEvolution) {
		this.pickedForEvolution = pickedForEvolution;
	}

	public boolean isColorAdjustable() {
		return colorAdjustable;
	}

	protected void setCooldown(float cooldown) {
		this.cooldown = cooldown;
		// Restarting the timer means the first generation comes one full cooldown after this call.
		this.timePassed = cooldown;
	}
	
	// --------------------------------------------------------------
	// ABSTRACT METHODS
	// --------------------------------------------------------------
	
	protected abstract void initBaseAttributes(BaseAttributes attributes);

	/**
	 * Like the other two hooks, called from the constructor before the body is created.
	 */
	protected abstract void initEvolutionAttributes(EvolutionAttributes attributes);

	protected abstract void initPhysicsAttributes(PhysicsAttributes attributes);

}
