// Stand-in for AndEngine GLES2 (no rendering): touch part of the engine options.
package org.andengine.engine.options;

public class TouchOptions {

    private boolean mNeedsMultiTouch;

    public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
        this.mNeedsMultiTouch = pNeedsMultiTouch;
        return this;
    }
}
