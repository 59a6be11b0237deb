// Stand-in for AndEngine GLES2 (no rendering): manages the game's music.
package org.andengine.audio.music;

public class MusicManager {
}
