// Stand-in for AndEngine GLES2 (no rendering): changes an entity's alpha linearly.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {

    private final float mFromAlpha, mToAlpha;

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        this(pDuration, pFromAlpha, pToAlpha, null);
    }

    /**
     * Package-private here, while AndEngine's constructor that takes a listener is public.
     */
    AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) {
        super(pDuration, pListener);
        this.mFromAlpha = pFromAlpha;
        this.mToAlpha = pToAlpha;
    }

    @Override
    void onProgress(final Entity pEntity, final float pProgress) {
        pEntity.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * pProgress);
    }
}
