/*
 * Sets up a background from ui/background02.png. initParallax then loads a single parallax texture
 * and attaches two full-screen copies of it, each scaled to 85%, with values 3f and 5f. The first
 * copy shrinks toward y = 0 and the second toward y = CAMERA_HEIGHT. A texture-atlas failure is
 * caught and printed, so the background keeps whatever layers were attached before the failure.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.ParallaxBackground;

public class Background02 extends ManagedBackground {

	public Background02() throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		super("ui/background02.png", 10.0f);
	}

	@Override
	protected void initParallax() {
		try {
			TextureRegion parallaxTexture = loadTextureRegion("ui/background04-parallax.png");
			
			Sprite sprite = createFullscreenParallax(parallaxTexture);
			// Scaling about local y = 0 keeps that edge in place; the 85% shrink opens a gap on
			// the opposite side.
			sprite.setScaleCenterY(0);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(3f, sprite));
			
			sprite = createFullscreenParallax(parallaxTexture);
			// Scaling about the CAMERA_HEIGHT edge instead gives the second layer the mirror-image
			// gap of the first.
			sprite.setScaleCenterY(ResourceManager.CAMERA_HEIGHT);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(5f, sprite));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
	}
}
