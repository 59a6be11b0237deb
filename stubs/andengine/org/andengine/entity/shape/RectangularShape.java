// Stand-in for AndEngine GLES2 (no rendering): an entity with a size, turning and scaling around its centre.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public abstract class RectangularShape extends Entity {

    protected float mWidth, mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.mRotationCenterX = this.mScaleCenterX = pWidth * 0.5f;
        this.mRotationCenterY = this.mScaleCenterY = pHeight * 0.5f;
    }

    /** Unscaled width. */
    public float getWidth() {
        return this.mWidth;
    }

    /** Unscaled height. */
    public float getHeight() {
        return this.mHeight;
    }

    /** Whether a point in scene coordinates lies on this shape, through its whole parent chain. */
    public boolean contains(final float pX, final float pY) {
        final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
        return local != null && local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
    }
}
