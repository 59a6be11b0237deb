// Stand-in for AndEngine GLES2 (no rendering): sets the scale centre, then scales an entity linearly.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ScaleAtModifier extends EntityModifier {

    private final float mFromScale, mToScale;
    private final float mScaleCenterX, mScaleCenterY;

    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY) {
        this(pDuration, pFromScale, pToScale, pScaleCenterX, pScaleCenterY, null);
    }

    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY, final IEntityModifierListener pListener) {
        super(pDuration, pListener);
        this.mFromScale = pFromScale;
        this.mToScale = pToScale;
        this.mScaleCenterX = pScaleCenterX;
        this.mScaleCenterY = pScaleCenterY;
    }

    @Override
    void onStart(final Entity pEntity) {
        pEntity.setScaleCenter(this.mScaleCenterX, this.mScaleCenterY);
    }

    @Override
    void onProgress(final Entity pEntity, final float pProgress) {
        pEntity.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * pProgress);
    }
}
