// Stand-in for AndEngine GLES2 (no rendering): a typeface at a size and colour.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {

    private final FontManager mFontManager;
    private final ITexture mTexture;
    private final Typeface mTypeface;
    private final float mSize;
    private final boolean mAntiAlias;
    private final int mColor;
    private boolean mLoaded;

    Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mFontManager = pFontManager;
        this.mTexture = pTexture;
        this.mTypeface = pTypeface;
        this.mSize = pSize;
        this.mAntiAlias = pAntiAlias;
        this.mColor = pColor;
    }

    /** The font size. */
    @Override
    public float getLineHeight() {
        // Returns the size itself; AndEngine measures line height from the typeface's ascent and
        // descent.
        return this.mSize;
    }

    public void load() {
        this.mLoaded = true;
    }
}
