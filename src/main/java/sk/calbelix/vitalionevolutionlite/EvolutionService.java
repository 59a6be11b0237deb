/*
 * Runs the same EvolutionScene as a live wallpaper, with the same engine options and the same
 * resource, scene and populate order as the game activity. It differs in three ways. Music is
 * started, muted according to the MUSIC preference and then paused at once. Taps arrive through
 * onTap instead of a scene touch listener. Swiping between home screens scrolls the parallax
 * background.
 */
package sk.calbelix.vitalionevolutionlite;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.ui.IGameInterface;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;

public class EvolutionService extends BaseLiveWallpaperService{
	
	private Camera camera;
	private EngineOptions engineOptions;
	private EvolutionScene scene;

	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 800;
    /**
     * Last horizontal wallpaper offset seen, used to turn each new offset into a parallax step.
     */
    private float previousX = 0;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);  
	    Display display = windowManager.getDefaultDisplay();
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    
	    CAMERA_WIDTH = dm.widthPixels;
	    CAMERA_HEIGHT = dm.heightPixels;
		
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(480,800), camera);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getRenderOptions().setDithering(true);
		
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		ResourceManager.getInstance().setup(this.getEngine(), this);
		ResourceManager.getInstance().loadTextures();
		
		SoundsManager.getInstance().setup();
				
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		scene = new EvolutionScene();
		SoundsManager.playMusic();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SoundsManager.setMusicMuted(!prefs.getBoolean(EvolutionScene.MUSIC, true));
		// The wallpaper starts with music paused; the preference only decides whether it is muted.
		SoundsManager.pauseMusic();
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		scene.onLoadScene();
		scene.populate();
		scene.onShowScene();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	@Override
	protected void onTap(int pX, int pY) {
		super.onTap(pX, pY);
		// Taps arrive as screen pixel coordinates and go to the scene's two-argument onTouch.
		scene.onTouch(pX, pY);
	}

	@Override
	protected void onOffsetsChanged(float pXOffset, float pYOffset,
			float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
			int pYPixelOffset) {
		super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
				pXPixelOffset, pYPixelOffset);
		// Only a scene whose background is an AutoParallaxBackground reacts to home-screen swipes.
		if(scene instanceof EvolutionScene && scene.getBackground() instanceof AutoParallaxBackground){
			AutoParallaxBackground background = (AutoParallaxBackground) scene.getBackground();
			if(background!=null){
				// Both branches add 10 × (previousX − pXOffset). Moving the offset from 0.5 to
				// 0.25 adds 2.5 to the parallax value, and moving back from 0.25 to 0.5 subtracts
				// 2.5.
				if(previousX > pXOffset){
					background.setParallaxValue(background.getParallaxValue() + 10 * (previousX - pXOffset));
				} else {
					background.setParallaxValue(background.getParallaxValue() - 10 * (pXOffset - previousX));
				}
				// previousX starts at 0, so the first change is measured from offset 0; a first
				// offset of 0.5 subtracts 5.
				previousX = pXOffset;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The null checks cover lifecycle calls that arrive before onCreateScene has built the
		// scene.
		if(scene!=null) scene.onPause();
	}
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
		if(scene!=null) scene.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    // Kills the process when the wallpaper service is destroyed, dropping the static
	    // singletons with it.
	    System.exit(0);
	  }
}
