/*
 * Shared steering helpers. Each calculateMoveTo turns a target into a velocity of length speed
 * pointing from the creature's centre toward it, using atan2 with cos and sin. wander keeps the
 * creature moving at half speed in the direction last set by changeWanderDirection.
 */
package sk.calbelix.vitalionevolutionlite.behaviour;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public abstract class MovementBehaviour extends Behaviour {

    protected float speed = 1;
    private float prevXVel;
    private float prevYVel;
    protected float wanderTime = 3;
    protected float wanderPassed = 0;

    protected void wander() {
        // Only the direction of the stored pair is used and its size is dropped, so wandering
        // always runs at speed/2. Before any change both values are 0; atan2 then gives an angle
        // of zero, and the creature drifts right.
        float radianAngle = (float) Math.atan2(-prevYVel, prevXVel);

        float cos = (float) Math.cos(radianAngle);
        float sin = (float) Math.sin(radianAngle);

        user.move(speed * cos / 2, -sin * speed / 2);
    }

    protected void changeWanderDirection() {
        Random random = new Random();
        int direction;
        if (random.nextBoolean()) {
            direction = 1;
        } else {
            direction = -1;
        }
        // Both components share one sign, so directions fall only where x and y are both
        // non-negative or both negative.
        prevXVel = direction * random.nextFloat();
        prevYVel = direction * random.nextFloat();
    }

    protected Vector2 calculateMoveTo(Entity entity) {
        float x, y, angle;

        // This overload takes the entity's own position rather than its centre, measured from the
        // creature's centre.
        x = (entity.getX() - user.getX()) - user.getWidth() / 2;
        y = (entity.getY() - user.getY()) - user.getHeight() / 2;

        // y is negated going into atan2 and back again through -sin, so the result is the offset
        // scaled to length speed. For example, an offset of (3, 4) with speed 2 gives (1.2, 1.6);
        // a zero offset gives (speed, 0).
        angle = (float) Math.atan2(-y, x);

        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        return new Vector2(speed * cos, -sin * speed);
    }

    protected Vector2 calculateMoveTo(Sprite sprite) {
        float x, y, angle, x1, y1;

        x1 = user.getX() + user.getWidth() / 2;
        y1 = user.getY() + user.getHeight() / 2;

        x = (sprite.getX() + sprite.getWidth() / 2) - x1;
        y = (sprite.getY() + sprite.getHeight() / 2) - y1;

        angle = (float) Math.atan2(-y, x);

        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        return new Vector2(speed * cos, -sin * speed);
    }

    protected Vector2 calculateMoveTo(Vector2 vector2) {
        float x, y, angle, x1, y1;

        x1 = user.getX() + user.getWidth() / 2;
        y1 = user.getY() + user.getHeight() / 2;

        x = vector2.x - x1;
        y = vector2.y - y1;

        angle = (float) Math.atan2(-y, x);

        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        return new Vector2(speed * cos, -sin * speed);
    }
}
