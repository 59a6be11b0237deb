// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): rotation over a particle's life.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class RotationParticleModifier<T extends IEntity> implements IParticleModifier<T> {

    private final float mFromTime;
    private final float mToTime;
    private final float mFromRotation;
    private final float mToRotation;

    public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
        this.mFromRotation = pFromRotation;
        this.mToRotation = pToRotation;
    }
}
