/*
 * Shows a merge in progress that ends in a new creature: a slowly spinning sprite centered on a
 * point, a burst of goo particles and a time label, all sized by the VITALION_SIZE preference. The
 * particle system and the label are attached to the scene, not to this entity, so they neither
 * rotate nor scale with it. onAttached and onDetached attach and detach the label along with the
 * sprite, while the particles are removed by a chain of timers after onTimePassed spawns the
 * creature at the sprite's center. remove first fades the sprite out and calls the superclass
 * removal only once the fade ends, through the modifier listener.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.gameobjects.AnimatedTimedGameObject;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

public class MergingEntity extends AnimatedTimedGameObject implements IEntityModifier.IEntityModifierListener {
	private TiledTextureRegion merging = ResourceManager.merging;
	private Scene scene;
	
	private Class<? extends Creature> creature;
	private float angle;
	private boolean positive;
	private float size;
	
	private BatchedSpriteParticleSystem particleSystem;
	
	private Text text;
	

	public MergingEntity(float pX, float pY, float rotation, Scene scene, Class<? extends Creature> creature, float mergingTime) {
		// Subtracting half the texture size makes pX, pY the center of the sprite rather than its
		// corner.
		super(pX - ResourceManager.merging.getWidth() / 2, pY - ResourceManager.merging.getHeight() / 2, rotation, ResourceManager.merging);
		
		this.scene = scene;
		this.creature = creature;
		
		this.duration = mergingTime; 
		
		init();
		
		Random rand = new Random();
		// nextInt(2) yields 0 or 1, so angle is 1/30 or 2/30 of a degree, and positive picks the
		// direction of the spin.
		angle = (rand.nextInt(2) + 1) / 30f;
		positive = rand.nextBoolean();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ResourceManager.getInstance().context);
		// The size is a percentage, 150 by default, so 0.01 * size gives a scale factor of 1.5.
		size = prefs.getInt(EvolutionScene.VITALION_SIZE, 150);
		
		// Fades the sprite in from alpha 0 to 0.8 over one second; it has no listener, so it never
		// reaches onModifierFinished.
		this.registerEntityModifier(new AlphaModifier(1, 0, 0.8f));
		
		// particle system
		CircleParticleEmitter particleEmitter = new CircleParticleEmitter(this.getX() + merging.getWidth() / 2, this.getY() + merging.getHeight() / 2, 10);
		// The emitter sits at the sprite's center with radius 10; the system spawns 5 to 10
		// particles per second and keeps at most 20 alive.
		this.particleSystem = new BatchedSpriteParticleSystem(particleEmitter, 5, 10, 20, ResourceManager.goo, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		
		float initialVelocity = 100;
		// Each particle gets a random acceleration between −100 and 100 on both axes, lives 2
		// seconds, and starts at 1.5 to 3 times the size factor, that is 2.25 to 4.5 at the
		// default size of 150.
		this.particleSystem.addParticleInitializer(new AccelerationParticleInitializer<>(initialVelocity, -initialVelocity, initialVelocity, -initialVelocity));
		this.particleSystem.addParticleInitializer(new ExpireParticleInitializer<>(2));
		this.particleSystem.addParticleInitializer(new ScaleParticleInitializer<>(1.5f * size * 0.01f, 3 * size * 0.01f));
				
		// Alpha drops from 1 to 0 across the 2-second life, so each particle has faded out by the
		// time it expires.
		this.particleSystem.addParticleModifier(new AlphaParticleModifier<>(0, 2, 1, 0));
		
		scene.attachChild(this.particleSystem);
		
		// text
		Engine engine = ResourceManager.getInstance().engine;
		// The label holds up to 50 characters; it is refreshed from timePast on each update, so it
		// needs no other wiring.
		text = new Text(0, 0, ResourceManager.font, "0", 50, new TextOptions(HorizontalAlign.CENTER), engine.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Splits timePast into hours, minutes and seconds; for example 3725 gives "1h2m5s"
				// and 60 gives "1m0s". Below one whole second no branch matches, so the label
				// keeps its last text, "0" at the start.
				int seconds = (int) (timePast % 60);
				int minutes = (int) ((timePast / 60) % 60);
				int hours = (int) (((timePast / 60) / 60));
				
				if (hours > 0) {
					this.setText(hours + "h" + (minutes) + "m" + (seconds) + "s");
				} else if (minutes > 0) {
					this.setText(minutes + "m" + (seconds) + "s");
				} else if (seconds > 0) {
					this.setText(seconds + "s");
				}
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// The label sits 50 pixels right of the sprite's left edge and is centered on the
		// texture's height; since it is not a child of the sprite, it is positioned once and does
		// not follow it.
		this.text.setPosition(this.getX() + 50, this.getY() + ResourceManager.merging.getHeight() / 2 - this.text.getHeight() / 2);
		this.text.setVisible(prefs.getBoolean(EvolutionScene.SHOW_TIME, true));
		
		this.setRotation(rotation);
	}
	
	public void startGrowth() {		
		// Scales from the current scale to the size factor (1.5 at default) around the scale
		// center, using the current timePast as the duration in seconds; with no listener
		// attached, finishing does not remove the entity.
		this.registerEntityModifier(new ScaleAtModifier(this.timePast, this.getScaleX(), 0.01f * this.size, this.getScaleCenterX(), this.getScaleCenterY()));
	}
	
	@Override
	public void onAttached() {
		super.onAttached();
		// The label belongs to the scene, so it is attached here and detached in onDetached to
		// keep it in step with the sprite.
		this.scene.attachChild(this.text);
	}
	
	@Override
	public void onDetached() {
		super.onDetached();
		this.text.detachSelf();
	}

	@Override
	public void onTimePassed() {		
		// put newly spawned creature in the middle of vitalion
		float spawnX = this.getX() + this.getWidth() / 2;
		float spawnY = this.getY() + this.getHeight() / 2;
				
		Creature c = CreatureBuilder.build(this.creature, spawnX, spawnY, 0);
		
		scene.attachChild(c);
		
		// One second after the spawn, emission stops; three seconds later, longer than the
		// 2-second particle life, the system is detached through runOnUpdateThread so the change
		// is applied on the engine's update thread.
		this.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				particleSystem.setParticlesSpawnEnabled(false);
				
				registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						ResourceManager.getInstance().runOnUpdateThread(new Runnable() {						
							@Override
							public void run() {
								particleSystem.detachSelf();
							}
						});
					}
				}));
			}
		}));
	}

	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);	
		
		// The step is applied on every update, not per second, so the speed of the spin follows
		// the frame rate.
		if (this.positive) {
			this.setRotation(this.getRotation() + angle);
		} else {
			this.setRotation(this.getRotation() - angle);
		}
	}
	
	@Override
	public void remove() {
		// fade out and detach
		this.registerEntityModifier(new FadeOutModifier(1, this));
	}
	
	
	// ===========================================================
	// modifier listener
	// ===========================================================
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {	
		// Only the fade in remove registers this listener, so the superclass removal runs only
		// after that fade ends.
		super.remove();
	}

	
	// ===========================================================
	// getter & setter
	// ===========================================================
	
	public Class<? extends Creature> getMergingCreature() {
		return this.creature;
	}
	
	public BatchedSpriteParticleSystem getParticleSystem() {
		return this.particleSystem;
	}	
	
	public Text getText() {
		return this.text;
	}
}
