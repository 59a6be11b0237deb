// Stand-in for AndEngine GLES2 (no rendering): a part of a texture; its size is what sprites take.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
