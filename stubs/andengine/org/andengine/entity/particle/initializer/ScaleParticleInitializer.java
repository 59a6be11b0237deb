// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): a (random) scale per particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

    private final float mMinScale;
    private final float mMaxScale;

    public ScaleParticleInitializer(final float pScale) {
        this(pScale, pScale);
    }

    public ScaleParticleInitializer(final float pMinScale, final float pMaxScale) {
        this.mMinScale = pMinScale;
        this.mMaxScale = pMaxScale;
    }
}
