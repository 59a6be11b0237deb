// Stand-in for AndEngine GLES2's Box2D extension: puts a shape where its body is (32 px per metre).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.math.MathUtils;

public class PhysicsConnector {

    static final float PIXEL_TO_METER_RATIO = 32;

    private final RectangularShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final boolean mUpdateRotation;
    private final float mShapeHalfBaseWidth;
    private final float mShapeHalfBaseHeight;

    public PhysicsConnector(final RectangularShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        this.mShape = pShape;
        this.mBody = pBody;
        this.mUpdatePosition = pUpdatePosition;
        this.mUpdateRotation = pUpdateRotation;
        this.mShapeHalfBaseWidth = pShape.getWidth() * 0.5f;
        this.mShapeHalfBaseHeight = pShape.getHeight() * 0.5f;
    }

    Body getBody() {
        return this.mBody;
    }

    public RectangularShape getShape() {
        return this.mShape;
    }

    /** The shape's centre goes on the body's position; its rotation follows the body's angle when asked. */
    void onUpdate() {
        if (this.mUpdatePosition) {
            final Vector2 position = this.mBody.getPosition();
            this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO - this.mShapeHalfBaseWidth, position.y * PIXEL_TO_METER_RATIO - this.mShapeHalfBaseHeight);
        }
        if (this.mUpdateRotation) {
            this.mShape.setRotation(MathUtils.radToDeg(this.mBody.getAngle()));
        }
    }
}
