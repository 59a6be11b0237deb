/*
 * Extends AutoParallaxBackground with a camera-sized sprite of the shared wall texture and the
 * value 10.0f. It then sets that sprite's alpha to 0, so it draws nothing visible and no layers
 * are added.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.entity.sprite.Sprite;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;

public class EmptyBackground extends AutoParallaxBackground {

	public EmptyBackground() {
		super(new Sprite(0, 0, ResourceManager.CAMERA_WIDTH, ResourceManager.CAMERA_HEIGHT, ResourceManager.wallTexture, ResourceManager.getInstance().engine.getVertexBufferObjectManager()), 10.0f);
		getSprite().setAlpha(0);
	}
}
