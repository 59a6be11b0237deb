// Stand-in for AndEngine GLES2 (no rendering, no audio output): a sound effect's rate and volume.
package org.andengine.audio.sound;

public class Sound {

    private float mRate = 1;
    private float mVolume = 1;

    public void setRate(final float pRate) {
        this.mRate = pRate;
    }

    public void setVolume(final float pVolume) {
        this.mVolume = pVolume;
    }

    /** Nothing is heard. */
    public void play() {
    }
}
