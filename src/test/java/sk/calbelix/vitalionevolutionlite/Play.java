package sk.calbelix.vitalionevolutionlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.Store;

/** Starts and drives the game for the tests, as a user and the host would; the game's singletons outlive a test. */
final class Play {

    private Play() {
    }

    /** The game's singletons as a new process has them; files and preferences are new for each test. */
    static void freshProcess() {
        ResourceManager.getInstance().context = RuntimeEnvironment.getApplication();
        Resources.setInstance(null);
        try { // a new process's Store loads itself from its files
            Constructor<Store> load = Store.class.getDeclaredConstructor();
            load.setAccessible(true);
            Field instance = Store.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, load.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PhysicsManager.contactListeners.clear();
        ResourceManager.getInstance().scene = null;
        ResourceManager.getInstance().store = null;
        EvolutionScene.storeClicked = false;
    }

    /** The launcher icon: VitalionEvolution opens the game screen, which is then created and resumed. */
    static ActivityController<EvolutionActivity> startGame() {
        Robolectric.buildActivity(VitalionEvolution.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EvolutionActivity.class, intent).setup();
    }

    static EvolutionScene scene() {
        return ResourceManager.getInstance().scene;
    }

    /** Lets the engine's loop run for the given seconds of game time. */
    static void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** A finger down and up on the game's view at screen pixels x, y. */
    static void tap(Activity game, float x, float y) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next activity started by anyone, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
