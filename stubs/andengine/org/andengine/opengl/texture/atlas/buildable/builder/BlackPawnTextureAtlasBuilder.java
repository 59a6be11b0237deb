// Stand-in for AndEngine GLES2 (no rendering): checks that the queued images fit the atlas (nothing is placed).
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Fails when one image (with its padding) is larger than the atlas inside its border,
 * or when all of them together cover more than its area. No real packing is done.
 */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends ITexture> implements ITextureAtlasBuilder<S, T> {

    private final int mTextureAtlasBorderSpacing;
    private final int mTextureAtlasSourceSpacing;
    private final int mTextureAtlasSourcePadding;

    public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
        this.mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
        this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
        this.mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
    }

    @Override
    public void build(final T pTextureAtlas, final List<S> pTextureAtlasSources) throws TextureAtlasBuilderException {
        final long width = pTextureAtlas.getWidth() - 2L * this.mTextureAtlasBorderSpacing;
        final long height = pTextureAtlas.getHeight() - 2L * this.mTextureAtlasBorderSpacing;
        final int padding = 2 * this.mTextureAtlasSourcePadding;
        long area = 0;
        for (final S source : pTextureAtlasSources) {
            final long w = source.getTextureWidth() + padding;
            final long h = source.getTextureHeight() + padding;
            if (w > width || h > height) {
                throw new TextureAtlasBuilderException("Could not build: a source does not fit into the texture atlas.");
            }
            area += w * h;
        }
        if (area > width * height) {
            throw new TextureAtlasBuilderException("Could not build: the sources do not fit into the texture atlas.");
        }
    }
}
