/*
 * Drives the game or the live wallpaper for a set number of simulated seconds under Robolectric,
 * then prints what the scene holds. Both entry points work the same way. Each simulated second
 * they deliver the next parsed tap, if one is left, and advance the paused main looper by one
 * second. They finish with printScene, which reads the scene from the ResourceManager singleton
 * and the balances from the Resources singleton. game first checks that the launcher opens the
 * game screen. wallpaper marks the service as running before creating its engine, and later checks
 * that the launcher then opens the store, printing its tab labels and action bar text.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

/**
 * Starts the program the way its users do, with Robolectric as the host (not a test: run it with
 * -Dtest=Start#game or -Dtest=Start#wallpaper). Properties: seconds (game time, default 30) and taps
 * ("x,y;x,y", one a second, in screen pixels of a 480 x 800 display).
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Start {

    /**
     * Integer.getInteger falls back to 30 when the "seconds" property is missing or not a number,
     * so a bad value silently gives the default run length.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final int seconds = Integer.getInteger("seconds", 30);
    /**
     * Parsed when JUnit creates the instance, so a malformed "taps" value fails before either
     * entry point starts.
     */
    private final List<int[]> taps = parseTaps(System.getProperty("taps", ""));

    @Test
    public void game() {
        Robolectric.buildActivity(VitalionEvolution.class).setup();
        // Setting up the launcher makes it start another activity. Its intent is taken, and
        // removed, from the shadow application's queue, so printScene does not list it later.
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("launcher opened: " + intent.getComponent().getClassName());
        if (!EvolutionActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the launcher did not open the game screen");
        }
        // The game activity is built from the launcher's own intent, so it receives whatever
        // extras the launcher put there.
        ActivityController<EvolutionActivity> game = Robolectric.buildActivity(EvolutionActivity.class, intent).setup();
        // The first child of the content frame is the root of the game's layout, and touch events
        // are dispatched to it.
        View view = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        // Taps are used one per second from the start. With seconds 30 and taps "10,20;30,40",
        // taps land at seconds 0 and 1, and the remaining 28 seconds run without input. Taps
        // beyond the run length are ignored.
        for (int s = 0; s < seconds; s++) {
            if (s < taps.size()) {
                int[] tap = taps.get(s);
                long now = SystemClock.uptimeMillis();
                // Down and up share the same time and coordinates, which makes a tap of zero
                // duration at view pixel coordinates.
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tap[0], tap[1], 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tap[0], tap[1], 0));
            }
            // idleFor advances the looper clock by one second and runs every main-looper task that
            // falls due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The activity is paused before the scene is read, so the printed state is the one left
        // after its pause callbacks ran.
        game.pause();
        printScene();
    }

    @Test
    public void wallpaper() {
        // as for a wallpaper the system has bound: the service is running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, EvolutionService.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        WallpaperService service = Robolectric.setupService(EvolutionService.class);
        // The engine is driven by hand in the order the system would use: create, become visible,
        // receive commands, then become hidden.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        for (int s = 0; s < seconds; s++) {
            if (s < taps.size()) {
                int[] tap = taps.get(s);
                // A tap reaches the engine as a COMMAND_TAP with the tap's x and y, z 0, no extras
                // and no result requested.
                engine.onCommand(WallpaperManager.COMMAND_TAP, tap[0], tap[1], 0, null, false);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        engine.onVisibilityChanged(false);
        printScene();

        // With the wallpaper service now reported as running, the launcher is expected to open the
        // store rather than the game.
        Robolectric.buildActivity(VitalionEvolution.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("launcher opened: " + intent.getComponent().getClassName());
        if (!StoreActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the launcher did not open the store");
        }
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        android.widget.TabHost tabs = store.findViewById(R.id.tabhost);
        try {
            // The loop has no bound of its own. It ends when a call for an index past the last tab
            // throws IndexOutOfBoundsException, and the catch then returns to the first tab.
            for (int i = 0; ; i++) {
                tabs.setCurrentTab(i);
                org.robolectric.shadows.ShadowTabHost.ShadowTabSpec spec = org.robolectric.shadow.api.Shadow.extract(
                        shadowOf(tabs).getCurrentTabSpec());
                System.out.println("store tab: " + spec.getIndicatorLabel());
            }
        } catch (IndexOutOfBoundsException pastTheLastTab) {
            tabs.setCurrentTab(0);
        }
        android.view.Menu menu = shadowOf(store).getOptionsMenu();
        // The currency view is the action view of the first menu item. It is null when there is no
        // menu or the menu is empty, and the print shows "(no menu)" also when the view is not a
        // TextView.
        View currency = menu != null && menu.size() > 0 ? menu.getItem(0).getActionView() : null;
        System.out.println("store action bar: " + (currency instanceof android.widget.TextView
                ? ((android.widget.TextView) currency).getText().toString().replace("\n", " / ") : "(no menu)"));
    }

    private void printScene() {
        // The scene comes from the ResourceManager singleton rather than from an activity, so the
        // same method serves the game run and the wallpaper run.
        EvolutionScene scene = ResourceManager.getInstance().scene;
        IEntity hud = scene.hud;
        for (int i = 0; i < hud.getChildCount(); i++) {
            // Only Text children of the HUD are printed; other HUD entities are skipped.
            if (hud.getChildByIndex(i) instanceof Text) {
                System.out.println("HUD: " + ((Text) hud.getChildByIndex(i)).getText());
            }
        }
        Inventory inventory = scene.getInventory();
        for (int i = 0; i < inventory.size(); i++) {
            // The stack size is shown for UsableItem entries and "-" for any other item.
            Object stack = inventory.get(i) instanceof UsableItem ? ((UsableItem) inventory.get(i)).getStackSize() : "-";
            System.out.println("item: " + inventory.get(i).getName() + " x" + stack);
        }
        // The TreeMap copy sorts categories by key. Only the part after the last dot is printed,
        // so "a.b.Prymo" prints as "Prymo", and a key without a dot prints whole because
        // lastIndexOf gives -1 and substring starts at 0.
        for (Map.Entry<String, EvolutionScene.CategoryEntity> e : new TreeMap<>(scene.getCreatureCategories()).entrySet()) {
            System.out.println("vitalions: " + e.getKey().substring(e.getKey().lastIndexOf('.') + 1) + " " + e.getValue().getChildCount());
        }
        Map<String, Integer> food = new TreeMap<>();
        for (int i = 0; i < scene.getGameObjectCount(); i++) {
            // Counts scene objects per simple class name. merge adds 1 for each object, so three
            // objects of the same class print as that name mapped to 3.
            food.merge(scene.getGameObject(i).getClass().getSimpleName(), 1, Integer::sum);
        }
        System.out.println("on the scene: " + food);
        System.out.println("XP: " + Resources.getInstance().getXP() + ", genes: " + Resources.getInstance().getGenes());
        List<Intent> started = new ArrayList<>();
        // Loops until the shadow application has no started-activity intent left, so the list gets
        // every intent not already consumed above.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next); // the latest comes first
        }
        for (Intent intent : started) {
            String message = intent.getStringExtra(MessageActivity.MESSAGE);
            // The MessageActivity text is printed in quotes only when the intent carries that
            // extra.
            System.out.println("started: " + intent.getComponent().getClassName() + (message != null ? " \"" + message + "\"" : ""));
        }
    }

    /**
     * Splits on ";" and skips blank entries, so "" gives an empty list and "10,20;;30,40" gives
     * two taps. Each entry needs an x and a y. Anything after the second comma-separated field is
     * ignored, a missing y throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException.
     */
    private static List<int[]> parseTaps(String value) {
        List<int[]> result = new ArrayList<>();
        for (String tap : value.split(";")) {
            if (!tap.trim().isEmpty()) {
                String[] xy = tap.split(",");
                result.add(new int[] {Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())});
            }
        }
        return result;
    }
}
