/*
 * Base for parallax backgrounds that fill the camera view. Constructors hand a camera-sized
 * background sprite to AutoParallaxBackground, then call the subclass's initParallax to add its
 * layers. Helper methods load named texture regions through ResourceManager and wrap them in
 * sprites, either full screen or at a given y and size.
 */
package sk.calbelix.vitalionevolutionlite.ui.background;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public abstract class ManagedBackground extends AutoParallaxBackground
{

    public ManagedBackground(Sprite backgroundSprite,
                             float pParallaxChangePerSecond)
    {
        // initParallax runs inside this constructor, before subclass field initializers and
        // constructor bodies, so implementations cannot rely on the subclass's own fields being
        // set.
        super(backgroundSprite, pParallaxChangePerSecond);
        initParallax();
    }

    /**
     * Creates background with point 0,0 at the top-left corner of the screen.
     *
     * @param textureRegionName specified image in assets. Image is stretched to the camera bounds.
     * @param pParallaxChangePerSecond Sets speed of all moving parallax layers in background
     * @throws ITextureAtlasBuilder.TextureAtlasBuilderException
     */
    public ManagedBackground(String textureRegionName,
                             float pParallaxChangePerSecond)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException
    {
        // The texture lookup runs before the delegated constructor, so a
        // TextureAtlasBuilderException from it surfaces before any background is created.
        this(new Sprite(0, 0, ResourceManager.CAMERA_WIDTH,
                ResourceManager.CAMERA_HEIGHT,
                ResourceManager.getInstance().getTextureRegion(textureRegionName),
                ResourceManager.getInstance().engine
                        .getVertexBufferObjectManager()), pParallaxChangePerSecond);
    }

    /**
     * Every helper goes through this single lookup, so a missing region name throws the same
     * checked exception whichever helper is called.
     */
    protected TextureRegion loadTextureRegion(String textureRegionName) throws ITextureAtlasBuilder.TextureAtlasBuilderException
    {
        return ResourceManager.getInstance().getTextureRegion(textureRegionName);
    }

    protected Sprite createFullscreenParallax(String textureRegionName) throws ITextureAtlasBuilder.TextureAtlasBuilderException
    {
        return createFullscreenParallax(loadTextureRegion(textureRegionName));
    }

    protected Sprite createFullscreenParallax(TextureRegion textureRegion)
    {
        // Full-screen layers start at y 0 and span CAMERA_WIDTH by CAMERA_HEIGHT, the same bounds
        // as the main background sprite.
        return createParallax(0, ResourceManager.CAMERA_WIDTH, ResourceManager.CAMERA_HEIGHT, textureRegion);
    }

    protected Sprite createParallax(float y, float width, float height, String textureRegionName) throws ITextureAtlasBuilder.TextureAtlasBuilderException
    {
        return createParallax(y, width, height, loadTextureRegion(textureRegionName));
    }

    protected Sprite createParallax(float y, float width, float height, TextureRegion textureRegion)
    {
        // x is fixed at 0, so layers differ only in y, width and height; each sprite shares the
        // engine's vertex buffer object manager.
        return new Sprite(0, y, width, height, textureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
    }

    protected abstract void initParallax();
}
