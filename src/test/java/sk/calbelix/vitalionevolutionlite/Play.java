package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.andengine.entity.text.Text;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ButtonSprite;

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

    /** The live wallpaper on the home screen: the service's engine is created and shown. */
    static WallpaperService.Engine startWallpaper() {
        WallpaperService.Engine engine = Robolectric.setupService(EvolutionService.class).onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        return engine;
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
        tap(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0), x, y);
    }

    /** A finger down and up at x, y of the view that receives the touch. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next activity started by anyone, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the button at a point of the screen it covers (the game's view is as large as the camera). */
    static void tapButton(Activity game, ButtonSprite button) {
        for (int i = 0; i < 480 * 800; i++) {
            if (button.contains(i % 480, i / 480)) {
                tap(game, i % 480, i / 480);
                return;
            }
        }
        throw new AssertionError("button not on screen");
    }

    /** Taps the game's store corner button (its buttons end with store and settings); returns the StoreActivity intent it starts. */
    static Intent tapStoreButton(Activity game) {
        tapButton(game, scene().buttons.get(scene().buttons.size() - 2));
        Intent intent = nextStarted();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void showTab(StoreActivity store, String tag) {
        ((FragmentTabHost) store.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog. */
    static void clickAndIdle(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages of the activities started since the last call (the tutorials'). */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            messages.add(started.getStringExtra(MessageActivity.MESSAGE));
        }
        return messages;
    }

    /** The texts on the HUD: XP, genes and population in the game. */
    static List<String> hudTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < scene().hud.getChildCount(); i++) {
            if (scene().hud.getChildByIndex(i) instanceof Text) {
                texts.add(((Text) scene().hud.getChildByIndex(i)).getText().toString());
            }
        }
        return texts;
    }

    /** Vitalions of a class on the scene. */
    static int count(Class<? extends Creature> clazz) {
        EvolutionScene.CategoryEntity category = scene().findCreaturesByClass(clazz);
        return category == null ? 0 : category.getChildCount();
    }
}
