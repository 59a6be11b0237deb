/*
 * Uses a camera-sized sprite of the shared wall texture as the base and sets its alpha to 0, so
 * only the parallax layers are visible. Those layers are two 85% copies of
 * ui/background04-parallax.png. They are anchored at opposite vertical edges and given values 3f
 * and 5f. If loading the parallax texture fails, the exception is printed and the layers are
 * skipped.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.ParallaxBackground;

public class Background05 extends ManagedBackground {

	public Background05() throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		// The base sprite spans (0, 0) to (CAMERA_WIDTH, CAMERA_HEIGHT) and uses the engine's
		// shared vertex buffer manager.
		super(new Sprite(0, 0, ResourceManager.CAMERA_WIDTH, ResourceManager.CAMERA_HEIGHT, ResourceManager.wallTexture, ResourceManager.getInstance().engine.getVertexBufferObjectManager()), 10.0f);
		// Alpha 0 hides the wall sprite but keeps it as the base-class sprite.
		getSprite().setAlpha(0);
	}

	@Override
	protected void initParallax() {
		try {
			TextureRegion parallaxTexture = loadTextureRegion("ui/background04-parallax.png");
			
			Sprite sprite = createFullscreenParallax(parallaxTexture);
			// The top-anchored layer gets value 3f, and the bottom-anchored layer below gets 5f.
			sprite.setScaleCenterY(0);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(3f, sprite));
			
			sprite = createFullscreenParallax(parallaxTexture);
			sprite.setScaleCenterY(ResourceManager.CAMERA_HEIGHT);
			sprite.setScale(0.85f);
			attachParallaxEntity(new ParallaxBackground.ParallaxEntity(5f, sprite));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
	}
}
