// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): a random acceleration per particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

    private final float mMinAccelerationX;
    private final float mMaxAccelerationX;
    private final float mMinAccelerationY;
    private final float mMaxAccelerationY;

    /**
     * Only keeps the ranges; AndEngine gives each spawned particle a random acceleration from
     * them.
     */
    public AccelerationParticleInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
        this.mMinAccelerationX = pMinAccelerationX;
        this.mMaxAccelerationX = pMaxAccelerationX;
        this.mMinAccelerationY = pMinAccelerationY;
        this.mMaxAccelerationY = pMaxAccelerationY;
    }
}
