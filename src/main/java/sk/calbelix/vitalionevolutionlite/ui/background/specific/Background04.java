/*
 * Sets up a background from ui/background04.png with two parallax layers cut from
 * ui/background04-parallax.png. Both layers come from the same texture region and are scaled to
 * 85%. They differ only in the anchor row of the scale (y = 0 or CAMERA_HEIGHT) and in the value
 * passed to ParallaxEntity (3f or 5f). A TextureAtlasBuilderException is caught and printed.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.ParallaxBackground;

public class Background04 extends ManagedBackground {

	public Background04() throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		super("ui/background04.png", 10.0f);
	}

	@Override
	protected void initParallax() {
		try {
			TextureRegion parallaxTexture = loadTextureRegion("ui/background04-parallax.png");
			
			Sprite sprite = createFullscreenParallax(parallaxTexture);
			// Setting the scale centre before setScale decides which edge stays put when the
			// sprite shrinks.
			sprite.setScaleCenterY(0);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(3f, sprite));
			
			sprite = createFullscreenParallax(parallaxTexture);
			sprite.setScaleCenterY(ResourceManager.CAMERA_HEIGHT);
			// With the centre at CAMERA_HEIGHT, the sprite shrinks toward that edge.
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(5f, sprite));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
	}
}
