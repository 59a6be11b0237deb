/*
 * Single-use item whose stack refills after a 43200-second cooldown; activating it drops an egg
 * entity centered on the touch point. When onTimePassed fires, the egg bursts into egg-fragment
 * particles and, one second later, spawns three Prymo creatures at its center. Removal fades the
 * egg over one second and shows the dividing tutorial. Once the fade ends, the egg is removed and
 * the particles are detached three seconds later.
 */
package sk.calbelix.vitalionevolutionlite.items;

import android.preference.PreferenceManager;

import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.gameobjects.ObjectShape;
import sk.calbelix.vitalionevolutionlite.gameobjects.TimedGameObject;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

public class VitalionEgg extends UsableItem {

	private TextureRegion egg = ResourceManager.eggTexture;
	
	public VitalionEgg(EvolutionScene scene) {
		super(scene);
		// Set before initItem because initItem copies cooldown into timePast; in the other order
		// timePast would start at the default 10.
		cooldown = 43200f;
		initItem("Vitalion Egg", "Vitalion will be born after time passes", ResourceManager.eggTexture, 1);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	@Override
	public void activate(float x, float y) {
		// Subtracting half the texture size turns the touch point into the top-left position, so
		// the egg is centered where the player tapped.
		scene.attachChild(new VitalionEggObject(x - egg.getWidth() / 2, y - egg.getHeight() / 2, 0f));
	}
	
	public class VitalionEggObject extends TimedGameObject implements IEntityModifier.IEntityModifierListener{

		private BatchedSpriteParticleSystem particleSystem;
		private int size;
		
		public VitalionEggObject(float pX, float pY, float rotation) {
			super(pX, pY, rotation, egg);
			duration = 5f;
			createObject(false, false, BodyDef.BodyType.KinematicBody, ObjectShape.CIRCLE, true);
			init();
			// The saved vitalion size is a percentage defaulting to 100, and onTimePassed reuses
			// it to scale the fragments.
			size = PreferenceManager.getDefaultSharedPreferences(ResourceManager.getInstance().context).getInt(EvolutionScene.VITALION_SIZE, 100);
			// Maps the percentage to half of it plus one half: 100 gives scale 1.0, 50 gives 0.75,
			// and 0 gives 0.5.
			setScale((float) (0.01 * size * 0.5 + 0.5));
		}
		
		@Override
		public void onTimePassed() {
			Random random = new Random();
			
			float x = getX() + getWidth()/2;
			float y = getY() + getHeight()/2;
			float particleVelocityX = 50f;
			float particleVelocityY = 50f;
			// Rotation runs for a random 0 to 3 seconds in a direction picked by coin flip, so the
			// fragments do not all spin alike.
			float pDuration = random.nextFloat() * 3f;
			float pFromRotation;
			float pToRotation;
			
			if(random.nextBoolean()){
				pFromRotation = 0f;
				pToRotation = 180f;
			}
			else{
				pFromRotation = 180f;
				pToRotation = 0f;
			}
			
			CircleParticleEmitter particleEmitter = new CircleParticleEmitter(x, y, 15f);
			// Spawns 100 fragments per second but keeps at most 5 alive at once.
			particleSystem = new BatchedSpriteParticleSystem(particleEmitter, 100f, 100f, 5, ResourceManager.eggFragment, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			particleSystem.addParticleInitializer(new AccelerationParticleInitializer<IEntity>(particleVelocityX, -particleVelocityX, particleVelocityY, -particleVelocityY));
			particleSystem.addParticleInitializer(new ExpireParticleInitializer<IEntity>(3f));
			particleSystem.addParticleInitializer(new ScaleParticleInitializer<IEntity>(2.5f * size * 0.01f));
			// Fades each fragment from opaque to transparent over its 3-second life.
			particleSystem.addParticleModifier(new AlphaParticleModifier<IEntity>(0f, 3f, 1f, 0f));
			particleSystem.addParticleModifier(new RotationParticleModifier<IEntity>(0f, pDuration, pFromRotation, pToRotation));
			
			VitalionEgg.this.scene.attachChild(particleSystem);
			
			// Spawning stops after one second to keep the burst short; the three creatures are
			// offset by half the Prymo texture so they center on the egg.
			this.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {		
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					particleSystem.setParticlesSpawnEnabled(false);
					float cX = x - ResourceManager.prymo.getWidth() / 2;
					float cY = y - ResourceManager.prymo.getHeight() / 2;
					for (int i = 0; i < 3; i++) {
						Creature creature = CreatureBuilder.build(Prymo.class, cX, cY, 0);
						VitalionEgg.this.scene.attachChild(creature);
					}
				}
			}));
		}
		
		@Override
		public void remove() {
			registerEntityModifier(new FadeOutModifier(1f, this));
			TutorialManager.showDividingTutorial();
		}

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			super.remove();
			// The particle system is detached three seconds after the fade, matching the
			// fragments' 3-second lifetime, and the detach is queued through runOnUpdateThread.
			this.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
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
		
	}

}
