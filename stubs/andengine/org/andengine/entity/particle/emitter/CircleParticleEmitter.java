// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): a circle particles would appear in.
package org.andengine.entity.particle.emitter;

public class CircleParticleEmitter implements IParticleEmitter {

    private float mCenterX, mCenterY;
    private final float mRadius;

    public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        this.mCenterX = pCenterX;
        this.mCenterY = pCenterY;
        this.mRadius = pRadius;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        this.mCenterX = pCenterX;
        this.mCenterY = pCenterY;
    }

    /** Called by its particle system every update. */
    @Override
    public void onUpdate(final float pSecondsElapsed) {
    }

    @Override
    public void reset() {
    }
}
