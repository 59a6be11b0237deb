// Stand-in for AndEngine GLES2 (no rendering): manages loaded fonts (nothing is uploaded without rendering).
package org.andengine.opengl.font;

public class FontManager {
}
