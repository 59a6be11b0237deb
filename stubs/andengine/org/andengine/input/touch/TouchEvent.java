// Stand-in for AndEngine GLES2 (no rendering): a touch in scene coordinates.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

    private final float mX, mY;
    private final int mAction;

    /** pAction is a MotionEvent action (ACTION_DOWN, ACTION_MOVE, ...). */
    public TouchEvent(final float pX, final float pY, final int pAction) {
        this.mX = pX;
        this.mY = pY;
        this.mAction = pAction;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public boolean isActionDown() {
        return this.mAction == MotionEvent.ACTION_DOWN;
    }
}
