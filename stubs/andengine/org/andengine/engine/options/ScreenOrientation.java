// Stand-in for AndEngine GLES2 (no rendering): screen orientation of the game.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
