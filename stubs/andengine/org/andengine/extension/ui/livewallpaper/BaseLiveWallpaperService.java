// Stand-in for AndEngine GLES2's live-wallpaper extension (no rendering): a WallpaperService running the game on the main looper.
package org.andengine.extension.ui.livewallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.ui.IGameInterface;

/**
 * onCreate makes the game engine from onCreateEngineOptions. The wallpaper engines from
 * onCreateEngine drive the service: becoming visible calls onResume, creates the game the first
 * time (onCreateResources, onCreateScene, onPopulateScene) and starts the ticks; becoming invisible
 * calls onPause and stops them. Offsets go to onOffsetsChanged, tap commands to onTap in camera
 * coordinates.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

    private org.andengine.engine.Engine mEngine;
    private boolean mGameCreated;
    private boolean mGameLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new GameWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        this.mEngine.stop();
        super.onDestroy();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onTap(final int pX, final int pY) {
    }

    protected void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
    }

    public org.andengine.engine.Engine getEngine() {
        return this.mEngine;
    }

    public TextureManager getTextureManager() {
        return this.mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return this.mEngine.getFontManager();
    }

    public MusicManager getMusicManager() {
        return this.mEngine.getMusicManager();
    }

    private class GameWallpaperEngine extends WallpaperService.Engine {

        private int mSurfaceWidth, mSurfaceHeight;

        @Override
        public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
            super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
            this.mSurfaceWidth = pWidth;
            this.mSurfaceHeight = pHeight;
        }

        @Override
        public void onVisibilityChanged(final boolean pVisible) {
            final BaseLiveWallpaperService service = BaseLiveWallpaperService.this;
            if (pVisible) {
                service.onResume();
                if (!service.mGameCreated) {
                    service.mGameCreated = true;
                    service.mEngine.createGame(service, new Runnable() {
                        @Override
                        public void run() {
                            service.mGameLoaded = true;
                        }
                    });
                }
                if (service.mGameLoaded) {
                    service.mEngine.start();
                }
            } else {
                service.onPause();
                service.mEngine.stop();
            }
        }

        @Override
        public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
            BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        }

        /** A tap's surface pixels are scaled to the camera (the display size until the surface is known). */
        @Override
        public Bundle onCommand(final String pAction, final int pX, final int pY, final int pZ, final Bundle pExtras, final boolean pResultRequested) {
            if (WallpaperManager.COMMAND_TAP.equals(pAction)) {
                final DisplayMetrics displayMetrics = BaseLiveWallpaperService.this.getResources().getDisplayMetrics();
                final int width = this.mSurfaceWidth > 0 ? this.mSurfaceWidth : displayMetrics.widthPixels;
                final int height = this.mSurfaceHeight > 0 ? this.mSurfaceHeight : displayMetrics.heightPixels;
                final Camera camera = BaseLiveWallpaperService.this.mEngine.getCamera();
                // Maps the tap into camera coordinates; AndEngine passes the raw surface pixels to
                // onTap.
                BaseLiveWallpaperService.this.onTap((int) (camera.getXMin() + pX * camera.getWidth() / width),
                        (int) (camera.getYMin() + pY * camera.getHeight() / height));
            }
            return null;
        }
    }
}
