// Stand-in for AndEngine GLES2 (no rendering): a scene background, updated with the scene while enabled.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
