/*
 * Sets up a background from ui/background03.png and its own parallax texture. initParallax adds
 * two full-screen copies of that texture at 85% scale: one anchored at y = 0 with value 3f, the
 * other anchored at y = CAMERA_HEIGHT with value 5f. If loading the texture fails, the exception
 * is printed and the layers are skipped.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.ParallaxBackground;

public class Background03 extends ManagedBackground {

	public Background03() throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		super("ui/background03.png", 10.0f);
	}

	@Override
	protected void initParallax() {
		try {
			TextureRegion parallaxTexture = loadTextureRegion("ui/background03-parallax.png");
			
			Sprite sprite = createFullscreenParallax(parallaxTexture);
			// Keeping y = 0 fixed while scaling to 0.85 pulls the other edge in, leaving 15% of
			// the height uncovered there.
			sprite.setScaleCenterY(0);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(3f, sprite));
			
			sprite = createFullscreenParallax(parallaxTexture);
			// Anchoring the scale at the opposite edge makes this copy cover the other end of the
			// screen.
			sprite.setScaleCenterY(ResourceManager.CAMERA_HEIGHT);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(5f, sprite));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
	}
}
