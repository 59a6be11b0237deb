// Stand-in for AndEngine GLES2 (no rendering): a texture of a given pixel size.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    void load();
}
