// Stand-in for AndEngine GLES2 (no rendering): a font a Text is written in.
package org.andengine.opengl.font;

public interface IFont {
    float getLineHeight();
}
