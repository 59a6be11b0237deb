package sk.calbelix.vitalionevolutionlite.managers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;

import sk.calbelix.vitalionevolutionlite.EvolutionActivity;
import sk.calbelix.vitalionevolutionlite.EvolutionService;

/**
 * Singleton with static music and click shared by all callers. Mute flags live on the instance.
 */
public class SoundsManager {	
	private boolean soundsMuted;
	private boolean musicMuted;
	private static Music music;
	private static Sound click;
	
	private static final String LOG_TAG = "SoundsManager";
	
	private static SoundsManager INSTANCE = new SoundsManager();
	
	private SoundsManager() {}
	
	/**
	 * For a context that is neither the activity nor the service, everything is flagged muted and
	 * music stays unloaded. Calls that use music without a null check would then throw.
	 */
	public void setup() {		
		Context context = ResourceManager.getInstance().context;	
		
		// Load sounds
		if(context instanceof EvolutionActivity) {
			EvolutionActivity activity = (EvolutionActivity) context; 
			loadSounds(activity.getMusicManager(), context);	
		} else if(context instanceof EvolutionService) {
			EvolutionService service = (EvolutionService) context;
			loadSounds(service.getMusicManager(), context);	
		} else {			
			soundsMuted = true;
			musicMuted = true;
		}
	}
	
	/** 
	 * Loads the music.
	 * 
	 * @param musicManager The engine's music manager.
	 * @param context The application context.
	 * 
	 * **/
	private void loadSounds(MusicManager musicManager, Context context) {
		// Music
		MusicFactory.setAssetBasePath("sounds/");	
		
		try {
			music = MusicFactory.createMusicFromAsset(musicManager, context, "music.mp3");
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage());		
		}
		
		// If creation failed, music is null, or left from an earlier setup, and this line acts on
		// that.
		music.setLooping(true);			
			
		soundsMuted = false;
		musicMuted = false;
	}
	
	public static SoundsManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Sets volume for all loaded sound effects.
	 * 
	 * @param volume The desired volume in range (0.0, 1.0). 
	 * */
	private static void setVolumeForAllSounds(float volume) {
		try{ click.setVolume(volume); } catch (NullPointerException e) {}	
	}
	
	/**
	 * Returns true if sound is muted and false otherwise.
	 * 
	 * */
	public static boolean isSoundMuted() {
		return getInstance().soundsMuted;
	}
	
	/**
	 * Mutes all sounds.
	 * 
	 * @param value true if you want to mute all sounds or false otherwise.
	 * */
	public static void setSoundMuted(boolean value) {
		getInstance().soundsMuted = value;
		// Only 0 or 1 is applied here. playSound also sets its own volume, so muting is enforced
		// by its check.
		setVolumeForAllSounds(getInstance().soundsMuted ? 0.0f : 1.0f);	
	}
	
	/**
	 * Toggles sound on/off.
	 * 
	 * @return Returns state of sound after toggling.
	 * */
	public static boolean toggleSoundMuted() {
		getInstance().soundsMuted = !getInstance().soundsMuted;						
		setVolumeForAllSounds(getInstance().soundsMuted ? 0.0f : 1.0f);	
		
		return getInstance().soundsMuted;
	}
	
	/**
	 * Returns true if music is muted.
	 * */
	public static boolean isMusicMuted() {
		return getInstance().musicMuted;
	}
	
	/**
	 * Mutes music.
	 * 
	 * @param value true if you want to mute music or false otherwise.
	 * */
	public static void setMusicMuted(boolean value) {
		getInstance().musicMuted = value;

		// Unlike pauseMusic and resumeMusic, this does not guard against a null music.
		if(getInstance().musicMuted) music.pause();
		else music.play();	
	}
	
	/**
	 * Toggles music on/off.
	 * 
	 * @return Returns state of music after toggling.
	 * */
	public static boolean toggleMusicMuted() {
		getInstance().musicMuted = !getInstance().musicMuted;	
		
		if(getInstance().musicMuted) music.pause();
		else music.play();		
		
		return getInstance().musicMuted;
	}
	
	public static void playMusic() {
		if(!isMusicMuted()) music.play();
	}
	
	public static void pauseMusic() {
		// Any exception from pausing is swallowed.
		try {
			if(music != null) music.pause();
		} catch (Exception e) {}
	}
	
	public static void resumeMusic() {
		try {
			// Resumes only when music is not muted.
			if(music != null && !isMusicMuted()) music.resume();
		} catch (Exception e) {}
	}
	
	public static float getMusicVolume() {
		return music.getVolume();
	}
	
	public static void setMusicVolume(float volume) {
		music.setVolume(volume);
	}
	
	/**
	 * Plays sound if sound is not muted.
	 * 
	 * */
	private static void playSound(Sound sound, float rate, float volume) {
		if(!isSoundMuted()) {
			// Rate and volume stay set on the shared Sound for later plays.
			sound.setRate(rate);
			sound.setVolume(volume);
			sound.play();
		}
	
	}
	
	public static void playClick(float rate, float volume) {
		if(click != null) playSound(click, rate, volume);
	}
}
