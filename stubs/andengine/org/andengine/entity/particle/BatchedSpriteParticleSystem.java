// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): a particle system keeping its settings and spawn flag.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Takes initializers and modifiers of any particle supertype, e.g. both new X<>() and new X<IEntity>(). */
public class BatchedSpriteParticleSystem extends Entity {

    private final IParticleEmitter mParticleEmitter;
    private final float mRateMinimum, mRateMaximum;
    private final int mParticlesMaximum;
    private final ITextureRegion mTextureRegion;
    private final ArrayList<IParticleInitializer<? super Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<? super Sprite>>();
    private final ArrayList<IParticleModifier<? super Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<? super Sprite>>();
    private boolean mParticlesSpawnEnabled = true;

    public BatchedSpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this.mParticleEmitter = pParticleEmitter;
        this.mRateMinimum = pRateMinimum;
        this.mRateMaximum = pRateMaximum;
        this.mParticlesMaximum = pParticlesMaximum;
        this.mTextureRegion = pTextureRegion;
    }

    public void addParticleInitializer(final IParticleInitializer<? super Sprite> pParticleInitializer) {
        this.mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(final IParticleModifier<? super Sprite> pParticleModifier) {
        this.mParticleModifiers.add(pParticleModifier);
    }

    public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
        this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
    }

    /**
     * Only the emitter is updated and no particle is ever created, so the rates, maximum, region,
     * initializers, modifiers and spawn flag do nothing; AndEngine spawns up to the maximum at a
     * rate within that range.
     */
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        this.mParticleEmitter.onUpdate(pSecondsElapsed);
        super.onManagedUpdate(pSecondsElapsed);
    }
}
