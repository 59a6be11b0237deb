// Stand-in for AndEngine GLES2 (no rendering): moves an entity by a distance, step by step (so other moves still count).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class MoveByModifier extends EntityModifier {

    private final float mX, mY;
    private float mProgress;

    public MoveByModifier(final float pDuration, final float pX, final float pY) {
        this(pDuration, pX, pY, null);
    }

    public MoveByModifier(final float pDuration, final float pX, final float pY, final IEntityModifierListener pListener) {
        super(pDuration, pListener);
        this.mX = pX;
        this.mY = pY;
    }

    @Override
    void onProgress(final Entity pEntity, final float pProgress) {
        final float step = pProgress - this.mProgress;
        this.mProgress = pProgress;
        pEntity.setPosition(pEntity.getX() + this.mX * step, pEntity.getY() + this.mY * step);
    }
}
