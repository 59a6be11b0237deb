// Stand-in for AndEngine GLES2 (no rendering): manages loaded textures (nothing is uploaded without rendering).
package org.andengine.opengl.texture;

public class TextureManager {
}
