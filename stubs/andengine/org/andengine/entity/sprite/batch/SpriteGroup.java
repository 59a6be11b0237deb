// Stand-in for AndEngine GLES2 (no rendering): a batch of sprites from one texture; its sprites are ordinary children.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends Entity {

    private final ITexture mTexture;
    private final int mCapacity;

    public SpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this.mTexture = pTexture;
        this.mCapacity = pCapacity;
    }

    /** Uploads the batch in AndEngine; nothing to do here. */
    public void submit() {
    }
}
