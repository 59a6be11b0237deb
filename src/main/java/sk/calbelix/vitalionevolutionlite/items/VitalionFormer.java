/*
 * Usable item with a stack of three whose activation places an invisible timed object at the touch
 * point, ringed by food-textured particles that grow as they live. When onTimePassed runs, it
 * spawns one Prymo at the object's center and stops new particles from spawning.
 */
package sk.calbelix.vitalionevolutionlite.items;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.gameobjects.TimedGameObject;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

public class VitalionFormer extends UsableItem {
	
	public VitalionFormer(EvolutionScene scene) {
		super(scene);
		initItem("Vitalion Former", "Formes vitalion after time passes", ResourceManager.eggTexture, 3);
	}
	
	@Override
	public void activate(float x, float y) {
		// Unlike the egg, the coordinates are passed unchanged, so the touch point becomes the
		// top-left corner and the creature appears offset by half the texture.
		scene.attachChild(new VitalionFormerObject(x, y, 0f));
	}
	
	private class VitalionFormerObject extends TimedGameObject{
		
		private BatchedSpriteParticleSystem particleSystem;
		
		public VitalionFormerObject(float pX, float pY, float rotation) {
			super(pX, pY, rotation, ResourceManager.eggTexture);
			// Transparent so only the particles show; the texture still sets the size used to find
			// the center.
			setAlpha(0f);
			duration = 5f;
			init();
			float x = getX() + getWidth()/2;
			float y = getY() + getHeight()/2;
			
			CircleParticleEmitter particleEmitter = new CircleParticleEmitter(x, y, 50f);
			// Emits 50 particles per second from a 50-unit radius around the center, with at most
			// 150 alive at once.
			particleSystem = new BatchedSpriteParticleSystem(particleEmitter, 50f, 50f, 150, ResourceManager.food04Texture, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			particleSystem.addParticleInitializer(new AccelerationParticleInitializer<IEntity>(25f, -25f, 25f, -25f));
			particleSystem.addParticleInitializer(new ExpireParticleInitializer<IEntity>(2f));
			particleSystem.addParticleModifier(new ScaleParticleModifier<IEntity>(0f, 3f, 0f, 0.5f));
			
			VitalionFormer.this.scene.attachChild(particleSystem);
		}
		
		@Override
		public void onTimePassed() {
			Creature creature = CreatureBuilder.build(Prymo.class, getX() + getWidth()/2, getY() + getHeight()/2, 0);
			VitalionFormer.this.scene.attachChild(creature);
			particleSystem.setParticlesSpawnEnabled(false);
		}
		
	}
	
}
