/*
 * Draws two horizontal wave bands over an invisible camera-sized wall sprite. initParallax sizes
 * the wave texture to one third of the camera height, keeping its aspect ratio. It centres one
 * band at 2/7 and the other at 5/7 of the height, with values 3f and 5f. A texture-atlas failure
 * is printed and leaves no wave layers.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.ParallaxBackground;

public class WaveBackground extends ManagedBackground {

	public WaveBackground() {
		super(new Sprite(0, 0, ResourceManager.CAMERA_WIDTH, ResourceManager.CAMERA_HEIGHT, ResourceManager.wallTexture, ResourceManager.getInstance().engine.getVertexBufferObjectManager()), 10.0f);
		getSprite().setAlpha(0);
	}

	@Override
	protected void initParallax() {
		try {
			TextureRegion waveTexture = loadTextureRegion("ui/wave.png");
			final float spriteHeight = ResourceManager.CAMERA_HEIGHT / 3.0f;
			// Scale factor that maps the texture's height onto spriteHeight; dividing the width by
			// it preserves the aspect ratio.
			final float heightRatio = waveTexture.getHeight() / spriteHeight;
			// Example: for CAMERA_HEIGHT 480, spriteHeight is 160; a 64×256 texture gives ratio
			// 0.4 and width 640.
			final float spriteWidth = waveTexture.getWidth() / heightRatio;
			// The top edge is the band centre minus half its height; with height 480 that is
			// 137.14 − 80 = 57.14.
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(3f, createParallax(ResourceManager.CAMERA_HEIGHT * 2.0f / 7.0f - spriteHeight / 2.0f, spriteWidth, spriteHeight, waveTexture)));
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(5f, createParallax(ResourceManager.CAMERA_HEIGHT * 5.0f / 7.0f - spriteHeight / 2.0f, spriteWidth, spriteHeight, waveTexture)));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
	}
}
