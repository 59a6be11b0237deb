// Stand-in for AndEngine GLES2 (no rendering): callback of a TimerHandler.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
