/*
 * Runs the simulation as a full-screen AndEngine game. The engine calls onCreateEngineOptions,
 * onCreateResources, onCreateScene and onPopulateScene in that order. Resources and sounds are set
 * up through the ResourceManager and SoundsManager singletons, then an EvolutionScene is built,
 * loaded, populated and shown. Touch-downs go to the scene, the menu key opens the settings
 * screen, and lifecycle events pause or resume the scene and music.
 */
package sk.calbelix.vitalionevolutionlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;

public class EvolutionActivity extends BaseGameActivity implements IOnSceneTouchListener  {

	private Camera camera;
	private EngineOptions engineOptions;
	private EvolutionScene scene;
	
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 800;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);  
	    Display display = windowManager.getDefaultDisplay();
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    
	    // The camera covers the real screen in pixels, while RatioResolutionPolicy(480, 800) keeps
	    // the render surface at a 3:5 aspect ratio.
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
		// Music starts first and is then muted unless the MUSIC preference, which defaults to on,
		// is true.
		SoundsManager.setMusicMuted(!prefs.getBoolean(EvolutionScene.MUSIC, true));
		
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		scene.onLoadScene();
		scene.setOnSceneTouchListener(this);
		scene.populate();
		scene.onShowScene();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		// Only finger-down events reach the scene, with coordinates truncated to ints. Returning
		// true marks every touch as handled.
		if(pSceneTouchEvent.isActionDown()){
			int pX = (int)pSceneTouchEvent.getX();
			int pY = (int)pSceneTouchEvent.getY();
			
			scene.onTouch(pSceneTouchEvent, pX, pY);
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The scene is created only in onCreateScene, so lifecycle calls that arrive earlier find
		// it null.
		if(scene!=null){
			scene.onPause();
		}
		if(this.isGameLoaded()){
			
		}
		SoundsManager.pauseMusic();
	}
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
		if(scene!=null){
			scene.onResume();
		}
		// Music resumes only once the game has loaded, because it is started in onCreateScene.
		if(this.isGameLoaded()){
			SoundsManager.resumeMusic();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens VitalionSettings, and the event is still passed to the superclass.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			Intent intent = new Intent(this, VitalionSettings.class);
			this.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Ends the whole process after the activity is destroyed, which also drops static state
	    // such as the manager singletons.
	    System.exit(0);
	}
}
