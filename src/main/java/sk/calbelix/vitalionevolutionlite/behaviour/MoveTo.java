/*
 * Behaviour that steers its creature toward either a sprite's centre or a fixed point until the
 * creature's centre is nearer than an arrival distance. On arrival it unbinds itself and passes
 * the creature to the listener. The target is read every frame, so a moving sprite is followed.
 * correctDistance keeps the arrival distance at 50 or more.
 */
package sk.calbelix.vitalionevolutionlite.behaviour;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.sprite.Sprite;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.utils.Distance;

public class MoveTo extends MovementBehaviour {

    private Sprite sprite;
    private Vector2 point;
    private float distance;
    private boolean smoothTurning;
    private OnMoveToListener listener;

    public MoveTo(Sprite sprite, float distance) {
        this(sprite, distance, true);
    }

    public MoveTo(Sprite sprite, float distance, boolean smoothTurning) {
        this.sprite = sprite;
        this.distance = distance;
        this.smoothTurning = smoothTurning;
        correctDistance();
    }

    public MoveTo(Vector2 point, float distance) {
        this(point, distance, true);
    }

    public MoveTo(Vector2 point, float distance, boolean smoothTurning) {
        this.point = point;
        this.distance = distance;
        this.smoothTurning = smoothTurning;
        correctDistance();
    }

    private void correctDistance() {
        // Values of 50 or less become 50, so 10 becomes 50 while 80 stays 80.
        if (distance <= 50) {
            distance = 50;
        }
    }

    public void setOnMoveToListener(OnMoveToListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBehaviourUpdate(float pSecondsElapsed) {
        moveTo();
    }

    private void moveTo() {
        Vector2 moveVector;
        // The creature's centre, which is compared against the target below.
        Vector2 v1 = new Vector2(user.getX() + user.getWidth() / 2, user.getY() + user.getHeight() / 2);
        Vector2 v2;
        // Each constructor sets only one of sprite and point, leaving the other null; this check
        // picks whichever was given.
        if (sprite != null) {
            moveVector = calculateMoveTo(sprite);
            v2 = new Vector2(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
        } else {
            moveVector = calculateMoveTo(point);
            // A fixed point is compared as given with the user's centre, as steering does.
            v2 = point;
        }
        // Arrival means strictly closer than distance. The behaviour is unbound first, and then
        // the listener, if set, receives the creature.
        if (Distance.getDistanceBetweenTwoVectorPoints(
                v1, v2) < distance) {
            user.unbindMovementBehaviour();
            if (listener != null) {
                listener.onMoveEnded(user);
            }
        } else {
            // The two-argument constructors pass true for smoothTurning, and Collector passes
            // false.
            user.move(moveVector, smoothTurning);
        }
    }

    public interface OnMoveToListener {
        void onMoveStarted(Creature creature);

        void onMoveEnded(Creature creature);
    }
}
