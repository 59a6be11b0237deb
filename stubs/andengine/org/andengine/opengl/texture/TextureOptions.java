// Stand-in for AndEngine GLES2 (no rendering): texture filtering options.
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions BILINEAR = new TextureOptions();

    private TextureOptions() {
    }
}
