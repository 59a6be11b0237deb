/*
 * Animated sprite with public rotation fields (current, last, target) and a turnSprite flag that
 * defaults to true. The class only stores these values and passes construction straight to
 * AnimatedSprite.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CellCreatureSprite extends AnimatedSprite {
	public float currentRotation = 0;
	public float lastRotation, targetRotation;

	protected boolean turnSprite = true;

	public CellCreatureSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

}
