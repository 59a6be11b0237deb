// Stand-in for AndEngine GLES2 (no rendering): a region cut into equal tiles; its size is one tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
