// Stand-in for AndEngine GLES2 (no rendering): a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {

    private final ITexture mTexture;
    private final float mTextureX, mTextureY;
    private float mTextureWidth, mTextureHeight;
    private final boolean mRotated;

    public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final boolean pRotated) {
        this.mTexture = pTexture;
        this.mTextureX = pTextureX;
        this.mTextureY = pTextureY;
        this.mTextureWidth = pTextureWidth;
        this.mTextureHeight = pTextureHeight;
        this.mRotated = pRotated;
    }

    @Override
    public float getWidth() {
        return this.mTextureWidth;
    }

    @Override
    public float getHeight() {
        return this.mTextureHeight;
    }

    /** Sprites made from this region afterwards take the new width. */
    public void setTextureWidth(final float pTextureWidth) {
        this.mTextureWidth = pTextureWidth;
    }
}
