// Stand-in for AndEngine GLES2 (no rendering): the scene laid over the camera, updated every tick after the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
