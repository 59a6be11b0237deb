// Stand-in for AndEngine GLES2 (no rendering): render part of the engine options.
package org.andengine.engine.options;

public class RenderOptions {

    private boolean mDithering;

    public RenderOptions setDithering(final boolean pDithering) {
        this.mDithering = pDithering;
        return this;
    }
}
