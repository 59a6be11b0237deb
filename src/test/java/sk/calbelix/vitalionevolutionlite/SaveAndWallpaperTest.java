/*
 * Checks how the game carries its state across a pause and a restart, and how it runs as a live
 * wallpaper. Most tests seed shared preferences, such as the enemy countdown "timeToEnemy" or the
 * saved shutdown "time", then start the game and advance game time with Play.run. The restart
 * tests pause, call Play.freshProcess and start again, so everything they then see must come from
 * what the pause saved, plus the prediction the game plays out for the time away. Other tests
 * cover the launcher's choice of screen, the enemy's arrival and death, the wallpaper's taps and
 * scrolling, and MessageDisplay's message codes.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;

import java.util.Collections;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.Enemy;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Calpo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.SmallFood;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.items.VitalionEgg;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ButtonSprite;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;
import sk.calbelix.vitalionevolutionlite.ui.android.MessageDisplay;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;

/**
 * The qualifiers give a 480 by 800 portrait screen at mdpi, so the taps here use screen pixels
 * with 240, 400 at the middle, the same area Play.tapButton searches.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SaveAndWallpaperTest {

    /**
     * Start of the message shown when the game predicts an absence; the tests match it with
     * startsWith because the rest of the text varies.
     */
    private static final String PREDICTION = "While the game was turned off";
    /**
     * Used by markWallpaperRunning for the service's component name and for the ActivityManager
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void launcherOpensTheGameOrWhileTheWallpaperRunsTheStoreAndFinishes() {
        // Without the wallpaper among the running services, the launcher starts EvolutionActivity
        // and finishes itself.
        VitalionEvolution launcher = Robolectric.buildActivity(VitalionEvolution.class).setup().get();
        assertEquals(EvolutionActivity.class.getName(), Play.nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Only the ActivityManager shadow's service list changes; a new launcher is built so it
        // makes its choice again and now starts StoreActivity.
        markWallpaperRunning();
        launcher = Robolectric.buildActivity(VitalionEvolution.class).setup().get();
        assertEquals(StoreActivity.class.getName(), Play.nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void enemyAppearsWhenTheCountdownRunsOutAndATapKillsIt() {
        // A 3-second countdown seeded before the start; the test expects no enemy after 2 s of
        // game time and one by 4 s.
        SavesManager.writeFloatToSharedPreferences("timeToEnemy", 3f);
        EvolutionActivity game = Play.startGame().get();
        Play.run(2);
        assertFalse(Play.scene().isEnemyPresent());
        Play.run(2);
        Creature enemy = Play.scene().getEnemy();
        assertTrue(enemy instanceof Enemy);
        // Play.messages drains every activity started so far, and the enemy's tutorial text must
        // be among them.
        assertTrue(Play.messages().contains("Enemy has appeared. It will eat your vitalions.\nClick on it to kill it."));

        // a button under the enemy would take the tap first, so wait until it wanders clear of them
        float x = enemy.getX() + enemy.getWidth() / 2, y = enemy.getY() + enemy.getHeight() / 2;
        // At most 100 half-second steps, 50 s of game time; if the enemy is still over a button
        // after that, the tap goes ahead anyway.
        for (int i = 0; i < 100 && onButton(x, y); i++) {
            Play.run(0.5);
            x = enemy.getX() + enemy.getWidth() / 2;
            y = enemy.getY() + enemy.getHeight() / 2;
        }
        // The tap must remove the enemy everywhere the scene tracks it: the present flag, the
        // getter and the Enemy category.
        Play.tap(game, x, y);
        assertFalse(Play.scene().isEnemyPresent());
        assertNull(Play.scene().getEnemy());
        assertEquals(0, Play.count(Enemy.class));
    }

    @Test
    public void enemyEatsThreeVitalionsThenLeaves() {
        // With an 8-second countdown, the egg has hatched three Prymo by 7 s, so they are on the
        // scene when the enemy comes between 7 and 9 s.
        SavesManager.writeFloatToSharedPreferences("timeToEnemy", 8f);
        EvolutionActivity game = Play.startGame().get();
        placeEgg(game, 240, 400);
        Play.run(7);
        assertEquals(3, Play.count(Prymo.class));
        Play.run(2);
        assertTrue(Play.scene().isEnemyPresent());
        // Up to 240 half-second steps, 120 s in all, for the enemy to eat all three and leave; the
        // loop stops as soon as it has gone.
        for (int i = 0; i < 240 && Play.scene().isEnemyPresent(); i++) {
            Play.run(0.5);
        }
        assertFalse(Play.scene().isEnemyPresent());
        assertEquals(0, Play.count(Prymo.class));
        // After the enemy has gone, the HUD's population text must read zero vitalions.
        assertTrue(Play.hudTexts().contains("Vitalions: 0/100"));

        // Nothing keeps the eaten vitalions, and a tap and the settings pass over their entries.
        EvolutionScene scene = Play.scene();
        // The scene's first three entries are expected to become null once the eaten vitalions are
        // no longer held, so the loop requests garbage collection and runs a frame, at most 20
        // times.
        for (int i = 0; i < 20 && !(scene.getCreature(0) == null && scene.getCreature(1) == null && scene.getCreature(2) == null); i++) {
            System.gc();
            Play.run(0.1);
        }
        for (int i = 0; i < 3; i++) {
            assertNull("eaten vitalion " + i, scene.getCreature(i));
        }
        // These calls have no assertions: the test fails only if the tap, the settings or the
        // colour change throw on the emptied entries.
        Play.tap(game, 240, 400);
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt(EvolutionScene.VITALION_SPEED, 50).commit();
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt(EvolutionScene.VITALION_SIZE, 50).commit();
        scene.setCreaturesColor(255, 0, 51);
    }

    @Test
    public void enemyCountdownIsReducedByTheAbsenceAndRestartsAtOneDay() {
        // A 3612-second countdown with a shutdown saved 3600 s back leaves 12 s, so the test
        // expects no enemy at 3 s and one by 15 s.
        SavesManager.writeFloatToSharedPreferences("timeToEnemy", 3612f);
        SavesManager.writeLongToSharedPreferences("time", System.currentTimeMillis() - 3600_000L);
        ActivityController<EvolutionActivity> game = Play.startGame();
        Play.run(3);
        assertFalse(Play.scene().isEnemyPresent());
        Play.run(12);
        assertTrue(Play.scene().isEnemyPresent());
        // Pausing saves the countdown. After the enemy, it restarts at one day, 86400 s, and up to
        // 15 s of game time may have run since, so the saved value must lie in (86385, 86400].
        game.pause();
        float saved = SavesManager.getFloatFromSharedPreferences("timeToEnemy");
        assertTrue("saved countdown " + saved, saved > 86400 - 15 && saved <= 86400);
    }

    @Test
    public void pausingSavesTheGameAndTheNextStartRestoresAndPredictsIt() {
        ActivityController<EvolutionActivity> game = Play.startGame();
        placeEgg(game.get(), 240, 400);
        Play.run(7);
        assertEquals(3, Play.count(Prymo.class));
        // XP and genes are added directly, so the restored values can be checked exactly.
        Resources.getInstance().increaseXP(new Resources.XP(123));
        Resources.getInstance().increaseGenes(new Resources.Gene(45));
        Play.tap(game.get(), 120, 600); // a second egg, still incubating when the game pauses
        Play.run(1);
        game.pause();

        // two hours away: the saved shutdown time lies in the past
        SavesManager.writeLongToSharedPreferences("time", System.currentTimeMillis() - 7200_000L);
        // Drops the singletons, so the next start must load the vitalions, the inventory and the
        // resources from the saved state.
        Play.freshProcess();
        Play.startGame();
        EvolutionScene scene = Play.scene();
        assertEquals(3, Play.count(Prymo.class));
        // Two eggs were placed from the stack of three the game starts with, so one must be left.
        assertEquals(1, ((VitalionEgg) scene.getInventory().getItem(VitalionEgg.class)).getStackSize());
        assertEquals(5, scene.getInventory().size());
        assertEquals(123, Resources.getInstance().getXP().getValue());
        assertEquals(45, Resources.getInstance().getGenes().getValue());
        // "Calculating..." stays on the HUD while the predicted absence is played out; it is
        // expected to be gone within 8 s.
        assertTrue(Play.hudTexts().contains("Calculating..."));
        assertTrue(Play.messages().stream().anyMatch(m -> m.startsWith(PREDICTION)));

        Play.run(8);
        // More than six Prymo shows growth beyond the three restored ones and the second egg's
        // hatch.
        assertTrue(Play.count(Prymo.class) > 6);
        assertTrue(Resources.getInstance().getXP().getValue() > 123);
        assertFalse(Play.hudTexts().contains("Calculating..."));
    }

    @Test
    public void mergingAndTheEggCooldownRunOnDuringTheAbsence() {
        ActivityController<EvolutionActivity> game = Play.startGame();
        placeEgg(game.get(), 240, 300);
        // The egg stays selected, so these two taps place the second and third eggs and empty the
        // stack.
        Play.tap(game.get(), 240, 400);
        Play.tap(game.get(), 240, 500);
        Play.run(1);
        EvolutionScene scene = Play.scene();
        assertEquals(0, ((VitalionEgg) scene.getInventory().getItem(VitalionEgg.class)).getStackSize());
        // a Calpo merging for an hour, the way the store's merge starts it
        MergingEntity merging = new MergingEntity(240, 400, 0, scene, Calpo.class, 3600);
        merging.setScale(0.75f);
        scene.attachChild(merging);
        merging.startGrowth();
        Play.run(1);
        game.pause();

        // thirteen hours away: longer than the merge and than the egg's 12-hour cooldown
        SavesManager.writeLongToSharedPreferences("time", System.currentTimeMillis() - 13 * 3600_000L);
        Play.freshProcess();
        Play.startGame();
        // Thirteen hours is past both the 3600-second merge and the egg's cooldown, so one Calpo
        // exists and one egg is back.
        assertEquals(1, Play.count(Calpo.class));
        assertEquals(1, ((VitalionEgg) Play.scene().getInventory().getItem(VitalionEgg.class)).getStackSize());
        Play.run(7);
        // Nine or more Prymo matches three for each of the three eggs placed.
        assertTrue(Play.count(Prymo.class) >= 9);
    }

    @Test
    public void predictedFoodFollowsTheFeederUpgradesAndTheAbsence() {
        ActivityController<EvolutionActivity> game = Play.startGame();
        placeEgg(game.get(), 240, 400);
        Play.run(7);
        Feeder feeder = Play.scene().getFeeder();
        // The upgrades must come back after the restart as an amount of 2 and a 2-second cooldown,
        // as checked below.
        feeder.setFeederAmount(new Feeder.FeederAmount(1, 2));
        feeder.setFeederCooldown(new Feeder.FeederCooldown(1, 2));
        feeder.addFood(SmallFood.class, 1000);
        game.pause();

        long before = System.currentTimeMillis();
        SavesManager.writeLongToSharedPreferences("time", before - 600_000L);
        Play.freshProcess();
        Play.startGame();
        // The seconds away include the real time the restart took; for example, a 1-second restart
        // gives 601.
        long away = 600 + (System.currentTimeMillis() - before) / 1000;
        feeder = Play.scene().getFeeder();
        assertEquals(2, feeder.getFeederAmount().amount);
        assertEquals(2f, feeder.getFeederCooldown().cooldown, 0);
        // The bag is read before any frame runs, so none of the prediction has used it yet.
        assertEquals(1000, feeder.getFoodCounter(SmallFood.class).count);

        // 600 s away, food every 2 s, two at a time: 600 / (2 * 2) * 2 = 300 predicted servings, each
        // taken from the bag; the feeder's own first drop comes only 2 s after the start
        Play.run(1);
        assertFalse(Play.hudTexts().contains("Calculating..."));
        int served = 1000 - feeder.getFoodCounter(SmallFood.class).count;
        // The bounds leave a little room: for away = 601, 601 / 2 is 300 in integer division, so a
        // restart under 2 s allows exactly the 300 predicted servings.
        assertTrue("served " + served, served >= 300 && served <= away / 2);
    }

    @Test
    public void predictionIsCappedAtOneDay() {
        // three days away; an empty tank spends ten predicted servings a frame,
        // one day at the default feeder is 86400 / (2 * 2.5) = 17280 servings = 1728 frames (28.8 s)
        SavesManager.writeLongToSharedPreferences("time", System.currentTimeMillis() - 3 * 86400_000L);
        // Three days, 259200 s, would be 51840 servings, or 5184 frames (86.4 s). The checks below
        // show the calculation ending between 26 s and 31 s, which fits the one-day cap.
        Play.startGame();
        assertTrue(Play.messages().stream().anyMatch(m -> m.startsWith(PREDICTION)));
        Play.run(26);
        assertTrue(Play.hudTexts().contains("Calculating..."));
        Play.run(5);
        assertFalse(Play.hudTexts().contains("Calculating..."));
    }

    @Test
    public void wallpaperRunsTheSceneTapsPlaceFoodAndScrollingMovesTheBackground() {
        markWallpaperRunning();
        WallpaperService.Engine engine = Play.startWallpaper();
        Play.run(3);
        EvolutionScene scene = Play.scene();
        assertTrue(scene.getGameObjectCount() >= 1);
        // The wallpaper's HUD has no population text.
        assertTrue(Play.hudTexts().stream().noneMatch(t -> t.startsWith("Vitalions")));

        int before = scene.getGameObjectCount();
        // A tap command at 240, 300; within one short frame, some new game object must be food
        // within 50 pixels of it on each axis.
        engine.onCommand(WallpaperManager.COMMAND_TAP, 240, 300, 0, null, false);
        Play.run(0.02);
        boolean nearTap = false;
        for (int i = before; i < scene.getGameObjectCount(); i++) {
            Sprite food = scene.getGameObject(i);
            nearTap |= food instanceof FoodObject && Math.abs(food.getX() - 240) <= 50 && Math.abs(food.getY() - 300) <= 50;
        }
        assertTrue(nearTap);

        AutoParallaxBackground background = (AutoParallaxBackground) scene.getBackground();
        float value = background.getParallaxValue();
        // An xOffset of 0.5 moves the parallax by -5 and 0.25 moves it by -2.5, both measured from
        // the starting value, so the shift is -10 times the offset and does not add up across
        // calls.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
        assertEquals(value - 5, background.getParallaxValue(), 1e-4);
        engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -120, 0);
        assertEquals(value - 2.5f, background.getParallaxValue(), 1e-4);
    }

    @Test
    public void messageDisplayStartsTheMessageAndChecksCodesAboveTheLastOne() {
        EvolutionService service = Robolectric.setupService(EvolutionService.class);
        // Before any message is shown, code 1 passes and code 0 does not. After code 5 is
        // displayed, 5 fails and 6 passes, so only codes above the last shown one pass.
        assertTrue(MessageDisplay.checkMessageCode(service, 1));
        assertFalse(MessageDisplay.checkMessageCode(service, 0));
        MessageDisplay.displayMessage(service, 5, "News", "New vitalions arrived");
        Intent intent = Play.nextStarted();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("News", intent.getStringExtra(MessageActivity.TITLE));
        assertFalse(MessageDisplay.checkMessageCode(service, 5));
        assertTrue(MessageDisplay.checkMessageCode(service, 6));

        // MessageActivity shows the message text in a dialog's textView.
        Robolectric.buildActivity(MessageActivity.class, intent).setup();
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView);
        assertEquals("New vitalions arrived", text.getText().toString());
    }

    /** Android lists the wallpaper service among the running services. */
    private void markWallpaperRunning() {
        // Replaces the shadow's list with this single entry, which is enough for the game to see
        // the wallpaper as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, EvolutionService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    /** Selects the egg on the sidebar (its button's click) and taps the tank. */
    private static void placeEgg(EvolutionActivity game, float x, float y) {
        // Takes the first ItemButton as the egg and calls its listener directly instead of tapping
        // it, so the sidebar does not have to be open.
        for (ButtonSprite button : Play.scene().buttons) {
            if (button instanceof ItemButton) {
                button.getOnClickListener().onClick(button, 0, 0);
                break;
            }
        }
        Play.tap(game, x, y);
    }

    /**
     * True when the point lies inside any of the scene's buttons.
     */
    private static boolean onButton(float x, float y) {
        return Play.scene().buttons.stream().anyMatch(button -> button.contains(x, y));
    }
}
