// Stand-in for AndEngine GLES2 (no rendering): a sprite whose tile index follows its animation.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Its size is one tile of the region. */
public class AnimatedSprite extends Sprite {

    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private boolean mLoop;
    private int mFrame;
    private long mFrameMillisElapsed;
    private int mCurrentTileIndex;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /** One duration (ms) per tile from pFirstTileIndex to pLastTileIndex. */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
        if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
            throw new IllegalArgumentException("pFrameDurations must have one entry per tile.");
        }
        this.mFrameDurations = pFrameDurations;
        this.mFirstTileIndex = pFirstTileIndex;
        this.mLoop = pLoop;
        this.mFrame = 0;
        this.mFrameMillisElapsed = 0;
        this.mCurrentTileIndex = pFirstTileIndex;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (this.mFrameDurations != null) {
            // Only whole milliseconds count per update, so a 16.7 ms update adds 16; AndEngine
            // tracks elapsed time in nanoseconds.
            this.mFrameMillisElapsed += (long) (pSecondsElapsed * 1000);
            while (this.mFrameDurations != null && this.mFrameMillisElapsed >= this.mFrameDurations[this.mFrame]) {
                this.mFrameMillisElapsed -= this.mFrameDurations[this.mFrame];
                if (this.mFrame + 1 < this.mFrameDurations.length) {
                    this.mFrame++;
                } else if (this.mLoop) {
                    this.mFrame = 0;
                } else {
                    this.mFrameDurations = null;
                    break;
                }
                this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrame;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
