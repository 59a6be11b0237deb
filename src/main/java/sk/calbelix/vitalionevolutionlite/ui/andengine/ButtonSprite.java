package sk.calbelix.vitalionevolutionlite.ui.andengine;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite with a click listener. It registers no touch area: the scene tests contains and
 * isEnabled on its buttons and calls the listener itself.
 */
public class ButtonSprite extends Sprite
{

    private OnClickListener onClickListener;

    public static interface OnClickListener
    {

        public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public ButtonSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {

        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public ButtonSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
        VertexBufferObjectManager pVertexBufferObjectManager)
    {

        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Null until set.
     */
    public OnClickListener getOnClickListener()
    {

        return this.onClickListener;
    }

    public void setOnClickListener(OnClickListener pOnClickListener)
    {

        this.onClickListener = pOnClickListener;
    }

    /**
     * Nothing in the game disables a button.
     */
    public boolean isEnabled()
    {

        return true;
    }
}
