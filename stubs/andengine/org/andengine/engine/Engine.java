// Stand-in for AndEngine GLES2 (no rendering): holds camera, scene and managers and runs the game ticks on the main looper.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * A tick (onUpdate) first runs the runnables queued since the last tick (newest first), then
 * updates the scene, then the camera's HUD. While started, a main-looper Handler ticks every 16 ms
 * with 16 ms of game time, so the game runs wherever the main looper runs (e.g. Robolectric's
 * idleFor). Touches on the game's view reach the scene in camera coordinates.
 */
public class Engine implements View.OnTouchListener {

    private static final long TICK_MILLIS = 16;
    private static final float TICK_SECONDS = TICK_MILLIS / 1000f;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private Scene mScene;

    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (Engine.this.mRunning) {
                Engine.this.mHandler.postDelayed(this, TICK_MILLIS);
                Engine.this.onUpdate(TICK_SECONDS);
            }
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
        this.mCamera = pEngineOptions.getCamera();
    }

    /**
     * Creates pGame's game: onCreateResources, onCreateScene (its scene becomes this engine's) and
     * onPopulateScene, each started by the previous callback; then pOnGameLoaded runs.
     */
    public void createGame(final IGameInterface pGame, final Runnable pOnGameLoaded) {
        final IGameInterface.OnPopulateSceneCallback onPopulateSceneCallback = new IGameInterface.OnPopulateSceneCallback() {
            @Override
            public void onPopulateSceneFinished() {
                pOnGameLoaded.run();
            }
        };
        final IGameInterface.OnCreateSceneCallback onCreateSceneCallback = new IGameInterface.OnCreateSceneCallback() {
            @Override
            public void onCreateSceneFinished(final Scene pScene) {
                Engine.this.setScene(pScene);
                try {
                    pGame.onPopulateScene(pScene, onPopulateSceneCallback);
                } catch (final Exception e) {
                    throw rethrow(e);
                }
            }
        };
        try {
            pGame.onCreateResources(new IGameInterface.OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        pGame.onCreateScene(onCreateSceneCallback);
                    } catch (final Exception e) {
                        throw rethrow(e);
                    }
                }
            });
        } catch (final Exception e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(final Exception pException) {
        return pException instanceof RuntimeException ? (RuntimeException) pException : new RuntimeException(pException);
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    /** Thread-safe; the runnable runs at the start of the next tick. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (this.mUpdateThreadRunnables) {
            this.mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /** One tick of pSecondsElapsed game time. */
    public void onUpdate(final float pSecondsElapsed) {
        final Runnable[] runnables;
        synchronized (this.mUpdateThreadRunnables) {
            runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
            this.mUpdateThreadRunnables.clear();
        }
        for (int i = runnables.length - 1; i >= 0; i--) {
            runnables[i].run();
        }
        if (this.mScene != null) {
            this.mScene.onUpdate(pSecondsElapsed);
        }
        final HUD hud = this.mCamera.getHUD();
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
    }

    public void start() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
        }
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mTick);
    }

    /** Scales view pixels to the camera and hands the touch to the scene. */
    @Override
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        if (this.mScene == null) {
            return false;
        }
        final float scaleX = pView.getWidth() > 0 ? this.mCamera.getWidth() / pView.getWidth() : 1;
        final float scaleY = pView.getHeight() > 0 ? this.mCamera.getHeight() / pView.getHeight() : 1;
        return this.mScene.onSceneTouchEvent(new TouchEvent(this.mCamera.getXMin() + pMotionEvent.getX() * scaleX,
                this.mCamera.getYMin() + pMotionEvent.getY() * scaleY, pMotionEvent.getActionMasked()));
    }
}
