/*
 * Base for creature behaviours, which run as AndEngine entities. Each frame, onManagedUpdate calls
 * the subclass's onBehaviourUpdate and only then the normal entity update. init must supply the
 * owning creature and scene before the first update, because subclasses read user and scene there.
 * A reactionRadius of Float.MAX_VALUE means no range limit until a subclass sets one.
 */
package sk.calbelix.vitalionevolutionlite.behaviour;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public abstract class Behaviour extends Entity {

    protected EvolutionScene scene;
    protected Creature user;
    protected List<WeakReference<Creature>> enemies = new ArrayList<WeakReference<Creature>>();
    protected float reactionRadius = Float.MAX_VALUE;

    public final void init(Creature user, EvolutionScene scene) {
        this.user = user;
        this.scene = scene;
    }

    protected abstract void onBehaviourUpdate(float pSecondsElapsed);

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        onBehaviourUpdate(pSecondsElapsed);
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void onBind() {
    }

    public void onUnbind() {
    }
}
