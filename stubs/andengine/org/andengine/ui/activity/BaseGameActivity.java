// Stand-in for AndEngine GLES2 (no rendering): an Activity running the game on the main looper.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.ui.IGameInterface;

/**
 * onCreate makes the Engine from onCreateEngineOptions and shows a plain View whose touches reach
 * the scene. After the first onResume has returned, the game is created once (onCreateResources,
 * onCreateScene, onPopulateScene); the engine then ticks while the activity is resumed.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {

    private Engine mEngine;
    private boolean mGameCreated;
    private boolean mGameLoaded;
    private boolean mResumed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mResumeGame = new Runnable() {
        @Override
        public void run() {
            if (BaseGameActivity.this.mResumed) {
                if (!BaseGameActivity.this.mGameCreated) {
                    BaseGameActivity.this.mGameCreated = true;
                    BaseGameActivity.this.mEngine.createGame(BaseGameActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            BaseGameActivity.this.mGameLoaded = true;
                        }
                    });
                }
                if (BaseGameActivity.this.mGameLoaded) {
                    BaseGameActivity.this.mEngine.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        this.mEngine = new Engine(this.onCreateEngineOptions());
        // A plain View replaces the RenderSurfaceView that AndEngine's BaseGameActivity shows, so
        // the game is created from the posted mResumeGame rather than when a GL surface is
        // created.
        final View view = new View(this);
        view.setOnTouchListener(this.mEngine);
        this.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mResumed = true;
        this.mHandler.post(this.mResumeGame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mResumed = false;
        this.mHandler.removeCallbacks(this.mResumeGame);
        this.mEngine.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AndEngine's onDestroy also destroys the engine and the game's resources; this stub only
        // stops the engine.
        this.mEngine.stop();
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public boolean isGameLoaded() {
        return this.mGameLoaded;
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
}
