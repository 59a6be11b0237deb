// Stand-in for AndEngine GLES2 (no rendering): a texture cut into tiles (one region per tile).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {

    private final ITexture mTexture;
    private final boolean mPerformSameTextureSanityCheck;
    private final ITextureRegion[] mTextureRegions;

    public TiledTextureRegion(final ITexture pTexture, final boolean pPerformSameTextureSanityCheck, final ITextureRegion... pTextureRegions) {
        this.mTexture = pTexture;
        this.mPerformSameTextureSanityCheck = pPerformSameTextureSanityCheck;
        this.mTextureRegions = pTextureRegions;
    }

    /** Width of one tile. */
    @Override
    public float getWidth() {
        return this.mTextureRegions[0].getWidth();
    }

    /** Height of one tile. */
    @Override
    public float getHeight() {
        return this.mTextureRegions[0].getHeight();
    }

    @Override
    public int getTileCount() {
        return this.mTextureRegions.length;
    }
}
