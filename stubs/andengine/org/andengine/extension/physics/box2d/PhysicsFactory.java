// Stand-in for AndEngine GLES2's Box2D extension: fixture definitions and bodies shaped like a sprite.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.math.MathUtils;

/** Bodies are centred on the shape, with its scaled size and its rotation at creation time. */
public final class PhysicsFactory {

    private PhysicsFactory() {
    }

    /** Keeps the default filter (category 1, mask 0xFFFF, group 0). */
    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
        final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction);
        fixtureDef.isSensor = pSensor;
        fixtureDef.filter.categoryBits = pCategoryBits;
        fixtureDef.filter.maskBits = pMaskBits;
        fixtureDef.filter.groupIndex = pGroupIndex;
        return fixtureDef;
    }

    public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        final CircleShape circle = new CircleShape();
        circle.setRadius(pShape.getWidth() * pShape.getScaleX() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        final PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidth() * pShape.getScaleX() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO,
                pShape.getHeight() * pShape.getScaleY() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
    }

    private static Body createBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pBodyShape) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        // The centre comes from the shape's own x, y and unscaled size, so parents and scale are
        // ignored; AndEngine takes the shape's scene centre coordinates instead.
        bodyDef.position.set((pShape.getX() + pShape.getWidth() * 0.5f) / PhysicsConnector.PIXEL_TO_METER_RATIO,
                (pShape.getY() + pShape.getHeight() * 0.5f) / PhysicsConnector.PIXEL_TO_METER_RATIO);
        bodyDef.angle = MathUtils.degToRad(pShape.getRotation());
        final Body body = pPhysicsWorld.createBody(bodyDef);
        pFixtureDef.shape = pBodyShape;
        body.createFixture(pFixtureDef);
        pBodyShape.dispose();
        return body;
    }
}
