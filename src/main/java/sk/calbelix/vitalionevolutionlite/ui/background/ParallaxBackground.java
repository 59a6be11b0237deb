/*
 * Keeps a list of layers and one parallax value; each change of the value moves every layer's
 * sprite at once, and a layer attached later is placed for the current value. Each layer records
 * the sprite's x when it is built as its base, so the sprite must be positioned before its
 * ParallaxEntity is made.
 */
package sk.calbelix.vitalionevolutionlite.ui.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;

/**
 * Layers that shift horizontally with the parallax value: each layer's sprite sits at its own x
 * plus value * factor, wrapped over the sprite's scaled width into (-width, 0].
 */
public class ParallaxBackground
{

    private final List<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();
    private float parallaxValue;

    public static class ParallaxEntity
    {

        private final float parallaxFactor;
        private final Sprite sprite;
        private final float x;

        public ParallaxEntity(float parallaxFactor, Sprite sprite)
        {
            this.parallaxFactor = parallaxFactor;
            this.sprite = sprite;
            this.x = sprite.getX();
        }

        private void shift(float parallaxValue)
        {
            // Floats give NaN for % 0, so a sprite whose scaled width is zero or negative is left
            // where it is.
            float width = sprite.getWidth() * sprite.getScaleX();
            if (width > 0)
            {
                // Example: width 100, value 250 and factor 0.5 give 125 % 100 = 25, which is
                // positive, so offset becomes -75. Java keeps the sign of the dividend, so a
                // product of -30 stays -30, and 0 stays 0.
                float offset = (parallaxValue * parallaxFactor) % width;
                if (offset > 0)
                {
                    offset -= width;
                }
                sprite.setX(x + offset);
            }
        }
    }

    public void attachParallaxEntity(ParallaxEntity parallaxEntity)
    {
        parallaxEntities.add(parallaxEntity);
        parallaxEntity.shift(parallaxValue);
    }

    public float getParallaxValue()
    {
        return parallaxValue;
    }

    public void setParallaxValue(float parallaxValue)
    {
        this.parallaxValue = parallaxValue;
        for (int i = 0; i < parallaxEntities.size(); i++)
        {
            parallaxEntities.get(i).shift(parallaxValue);
        }
    }
}
