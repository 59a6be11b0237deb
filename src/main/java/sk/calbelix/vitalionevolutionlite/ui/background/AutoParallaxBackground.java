package sk.calbelix.vitalionevolutionlite.ui.background;

import org.andengine.entity.scene.background.IBackground;
import org.andengine.entity.sprite.Sprite;

/**
 * Scene background: a base sprite that stays, and parallax layers whose value advances by
 * parallaxChangePerSecond on every update of the scene.
 */
public class AutoParallaxBackground extends ParallaxBackground implements IBackground
{

    private final Sprite sprite;
    private final float parallaxChangePerSecond;

    public AutoParallaxBackground(Sprite backgroundSprite, float parallaxChangePerSecond)
    {
        this.sprite = backgroundSprite;
        this.parallaxChangePerSecond = parallaxChangePerSecond;
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    @Override
    public void onUpdate(float pSecondsElapsed)
    {
        setParallaxValue(getParallaxValue() + parallaxChangePerSecond * pSecondsElapsed);
    }

    @Override
    public void reset()
    {
        setParallaxValue(0);
    }
}
