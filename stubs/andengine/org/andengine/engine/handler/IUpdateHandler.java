// Stand-in for AndEngine GLES2 (no rendering): something updated once per engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
