// Stand-in for AndEngine GLES2 (no rendering): base of the duration modifiers.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Progresses linearly over its duration; on the update that reaches the duration it applies the
 * end value, finishes and calls onModifierFinished (the entity then drops it).
 */
abstract class EntityModifier implements IEntityModifier {

    private final float mDuration;
    private final IEntityModifierListener mListener;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
        this.mDuration = pDuration;
        this.mListener = pListener;
    }

    @Override
    public boolean isFinished() {
        return this.mFinished;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return;
        }
        final Entity entity = (Entity) pItem;
        if (!this.mStarted) {
            this.mStarted = true;
            this.onStart(entity);
            if (this.mListener != null) {
                this.mListener.onModifierStarted(this, pItem);
            }
        }
        this.mSecondsElapsed += pSecondsElapsed;
        final boolean done = this.mSecondsElapsed >= this.mDuration;
        this.onProgress(entity, done ? 1 : this.mSecondsElapsed / this.mDuration);
        if (done) {
            this.mFinished = true;
            if (this.mListener != null) {
                this.mListener.onModifierFinished(this, pItem);
            }
        }
    }

    /** Before the first progress. */
    void onStart(final Entity pEntity) {
    }

    /** pProgress runs from above 0 to 1. */
    abstract void onProgress(Entity pEntity, float pProgress);
}
