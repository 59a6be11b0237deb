/*
 * Steers a creature toward the nearest collectable game object within its reaction radius, and
 * wanders when none is close. Once a second it rebuilds a weak-reference list of in-range
 * collectables from the scene; each frame it moves toward the closest one that is still alive.
 * While the scene has an enemy, the creature also flees if afraid and escaping, or charges if not
 * afraid. moveToCenter temporarily swaps in a MoveTo and restores this collector one second after
 * arrival.
 */
package sk.calbelix.vitalionevolutionlite.behaviour;

import com.badlogic.gdx.math.Vector2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.gameobjects.Collectable;
import sk.calbelix.vitalionevolutionlite.gameobjects.GameObject;
import sk.calbelix.vitalionevolutionlite.utils.Distance;

public class Collector extends MovementBehaviour {

    /**
     * Held weakly so the list does not keep removed objects alive; cleared entries are skipped in
     * findClosestObject.
     */
    private List<WeakReference<GameObject>> list = new ArrayList<WeakReference<GameObject>>();
    private float time = 1;
    /**
     * Starts at the full interval, so the first scan happens one second after updates begin rather
     * than on the first frame.
     */
    private float timePassed = time;

    public Collector(float speed, float collectionRadius) {
        this.speed = speed;
        this.reactionRadius = collectionRadius;
        // Random wander period from 2 up to just under 7 seconds: nextFloat in [0,1) times 5, plus
        // 2.
        wanderTime = new Random().nextFloat() * 5 + 2;
    }

    @Override
    protected void onBehaviourUpdate(float pSecondsElapsed) {

        timePassed -= pSecondsElapsed;
        if (timePassed <= 0) {
            timePassed = time;
            checkForNearbyObjects();
        }

        // The enemy move is issued in addition to, not instead of, the collect or wander move
        // below in the same frame. An afraid creature that is not escaping ignores the enemy.
        if (user.afraidOfEnemy && user.escaping) {
            if (scene.getEnemy() != null) {
                runFromEnemy(scene.getEnemy());
            }
        } else if (!user.afraidOfEnemy && scene.getEnemy() != null) {
            attackEnemy(scene.getEnemy());
        }

        GameObject object = findClosestObject();

        if (object != null) {
            user.move(calculateMoveTo(object));
        } else {
            // wanderPassed starts at 0, so the first frame with nothing to collect picks a
            // direction at once. The wait that starts then uses the previous wanderTime, and the
            // newly drawn value applies to the wait after it.
            wanderPassed -= pSecondsElapsed;
            if (wanderPassed <= 0) {
                wanderPassed = wanderTime;
                changeWanderDirection();
                wanderTime = new Random().nextFloat() * 5 + 2;
            }
            wander();
        }
    }

    /**
     * Linear scan over the list. Returns null when the list is empty or every reference is
     * cleared, which sends the creature wandering.
     */
    private GameObject findClosestObject() {
        float distance = Float.MAX_VALUE;
        GameObject object = null;
        for (int i = 0; i < list.size(); i++) {
            GameObject o = list.get(i).get();
            if (o == null) continue;
            float tempDistance = Distance.getDistanceBetweenTwoEntities(user, o);
            if (tempDistance < distance) {
                distance = tempDistance;
                object = o;
            }
        }
        return object;
    }

    private void checkForNearbyObjects() {
        list.clear();
        for (int i = 0; i < scene.getGameObjectCount(); i++) {
            IEntity entity = scene.getGameObject(i);
            // The range test is inclusive. An entity is kept only if it is Collectable, and it is
            // then cast to GameObject.
            if ((entity instanceof Collectable) && (Distance.getDistanceBetweenTwoEntities(user, (GameObject)entity) <= reactionRadius)) {
                list.add(new WeakReference<GameObject>((GameObject)entity));
            }
        }
    }

    public void runFromEnemy(Creature enemy) {
        Vector2 v = calculateMoveTo(enemy);
        // Negating the toward-enemy vector gives a move at the same speed straight away from the
        // enemy.
        user.move(-v.x, -v.y);
    }

    public void attackEnemy(Creature enemy) {
        Vector2 v = calculateMoveTo(enemy);
        user.move(v.x, v.y);
    }

    public void moveToCenter() {
        moveToCenter(scene.getRandomCenterPoint());
    }

    public void moveToCenter(Vector2 v) {

        // The arrival threshold is five times the creature's larger side, with smooth turning off.
        // For example, a 20 by 30 creature gets 150; MoveTo raises anything below 50 to 50.
        MoveTo move = new MoveTo(v, Math.max(user.getWidth(), user.getHeight()) * 5, false);
        move.setOnMoveToListener(new MoveTo.OnMoveToListener() {
            @Override
            public void onMoveStarted(Creature creature) {
            }

            @Override
            public void onMoveEnded(final Creature creature) {
                // After arriving, waits one second, then makes this collector the creature's
                // behaviour again and drops the timer.
                creature.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        creature.unregisterUpdateHandler(pTimerHandler);
                        creature.changeBehaviour(Collector.this);
                    }
                }));
            }
        });
        user.changeBehaviour(move);
    }

}
