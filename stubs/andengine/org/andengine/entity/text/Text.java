// Stand-in for AndEngine GLES2 (no rendering): a text whose size follows its font size and characters.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Width: longest line times half the line height per character; height: lines times line height. */
public class Text extends RectangularShape {

    private final IFont mFont;
    private final int mCharactersMaximum;
    private final TextOptions mTextOptions;
    private CharSequence mText;

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, width(pFont, pText), height(pFont, pText));
        this.mFont = pFont;
        this.mCharactersMaximum = pCharactersMaximum;
        this.mTextOptions = pTextOptions;
        this.mText = pText;
    }

    public CharSequence getText() {
        return this.mText;
    }

    /**
     * Any length is accepted; AndEngine throws when the text exceeds the character maximum.
     */
    public void setText(final CharSequence pText) {
        this.mText = pText;
        this.mWidth = width(this.mFont, pText);
        this.mHeight = height(this.mFont, pText);
    }

    /**
     * Every character counts as half a line height wide; AndEngine measures the font's real glyph
     * advances.
     */
    private static float width(final IFont pFont, final CharSequence pText) {
        int longest = 0;
        for (final String line : pText.toString().split("\n", -1)) {
            longest = Math.max(longest, line.length());
        }
        return longest * pFont.getLineHeight() * 0.5f;
    }

    private static float height(final IFont pFont, final CharSequence pText) {
        return pText.toString().split("\n", -1).length * pFont.getLineHeight();
    }
}
