// Stand-in for AndEngine GLES2 (no rendering, no audio output): a music track's play, looping and volume state.
package org.andengine.audio.music;

public class Music {

    private final MusicManager mMusicManager;
    private final String mAssetPath;
    private boolean mPlaying;
    private boolean mLooping;
    private float mVolume = 1;

    Music(final MusicManager pMusicManager, final String pAssetPath) {
        this.mMusicManager = pMusicManager;
        this.mAssetPath = pAssetPath;
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    /**
     * Only sets the flag that isPlaying returns; AndEngine's Music starts its MediaPlayer here.
     */
    public void play() {
        this.mPlaying = true;
    }

    public void pause() {
        this.mPlaying = false;
    }

    public void resume() {
        this.mPlaying = true;
    }

    public void setLooping(final boolean pLooping) {
        this.mLooping = pLooping;
    }

    public float getVolume() {
        return this.mVolume;
    }

    public void setVolume(final float pVolume) {
        this.mVolume = pVolume;
    }
}
