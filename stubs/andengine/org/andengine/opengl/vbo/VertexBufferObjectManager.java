// Stand-in for AndEngine GLES2 (no rendering): manages vertex buffers (none exist without rendering).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
