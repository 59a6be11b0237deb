/*
 * Drives the settings screen and the tutorials the way a user would. Each test starts the game and
 * hatches an egg through the sidebar, then opens VitalionSettings from the corner button and
 * clicks its rows or sets their seek bar dialogs. It then checks the running scene's vitalions,
 * HUD, music and saved state. The tutorial test restarts with Play.freshProcess between stages to
 * see which tutorials were remembered and which come back after the reset row.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Radar;
import sk.calbelix.vitalionevolutionlite.items.VitalionEgg;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ServiceSideBar;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SettingsAndPromptsTest {

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void settingsRowsApplyToTheRunningGame() throws Exception {
        EvolutionActivity game = Play.startGame().get();
        hatchEgg(game);
        VitalionSettings settings = openSettings(game);
        // The music is a static field, read by reflection with get(null).
        Field music = SoundsManager.class.getDeclaredField("music");
        music.setAccessible(true);
        assertTrue(((Music) music.get(null)).isPlaying());
        // Clicking the music row must both set the muted flag and stop the playing music.
        clickRow(settings, EvolutionScene.MUSIC);
        assertTrue(SoundsManager.isMusicMuted());
        assertFalse(((Music) music.get(null)).isPlaying());

        // Each row first shows its current value: 100 for speed and 150 for size and button size.
        // All three are then set to 50, which the checks below expect as a speed of 200 and a
        // scale of 0.5.
        seekRow(settings, EvolutionScene.VITALION_SPEED, 100, 50);
        seekRow(settings, EvolutionScene.VITALION_SIZE, 150, 50);
        seekRow(settings, EvolutionScene.BUTTON_SIZE, 150, 50);
        // The colour row starts CustomColor, whose dialog seek bars are set to 255, 0 and 51.
        // Divided by 255, these give the 1.0, 0.0 and 0.2 checked below.
        clickRow(settings, "vitalionColor");
        Robolectric.buildActivity(CustomColor.class, Play.nextStarted()).setup();
        AlertDialog colour = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) colour.findViewById(R.id.seekBarRed)).setProgress(255);
        ((SeekBar) colour.findViewById(R.id.seekBarGreen)).setProgress(0);
        ((SeekBar) colour.findViewById(R.id.seekBarBlue)).setProgress(51);
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);

        assertEquals(3, Play.scene().getCreatureCount());
        for (int i = 0; i < 3; i++) {
            Creature c = Play.scene().getCreature(i);
            assertEquals(200, c.getAttributes().speed, 0);
            assertEquals(c.getEvolutionAttributes().baseScale * 0.5f, c.getScaleX(), 1e-4);
            assertEquals("1.0 0.0 0.2", c.getRed() + " " + c.getGreen() + " " + c.getBlue());
        }
        // The first child of every ServiceSideBar on the HUD must take the button size of 50 as a
        // scale of 0.5.
        for (int i = 0; i < Play.scene().hud.getChildCount(); i++) {
            if (Play.scene().hud.getChildByIndex(i) instanceof ServiceSideBar) {
                Entity panel = (Entity) Play.scene().hud.getChildByIndex(i).getChildByIndex(0);
                assertEquals(0.5f, panel.getScaleX(), 1e-4);
            }
        }
    }

    @Test
    public void resetGameEmptiesTheSceneAndGivesTheDefaults() {
        ActivityController<EvolutionActivity> controller = Play.startGame();
        EvolutionActivity game = controller.get();
        hatchEgg(game);
        // a Radar merging for 15 minutes, the way the store's merge starts it
        MergingEntity merging = new MergingEntity(240, 400, 0, Play.scene(), Radar.class, 900);
        Play.scene().attachChild(merging);
        merging.startGrowth();
        // Non-zero XP and genes make the reset back to zero visible.
        Resources.getInstance().increaseXP(new Resources.XP(40));
        Resources.getInstance().increaseGenes(new Resources.Gene(700));
        clickRow(openSettings(game), "resetGame");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Reset the game?"));
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
        Play.run(1);

        assertEquals(0, Play.scene().getCreatureCount());
        assertTrue(Play.scene().getCreatureCategories().isEmpty());
        // No physics connector may still hold a vitalion, so the reset must remove the bodies too.
        for (PhysicsConnector connector : PhysicsManager.physicsWorld.getPhysicsConnectorManager()) {
            assertFalse("no vitalion's body is left", connector.getShape() instanceof Creature);
        }
        assertEquals(0, Resources.getInstance().getXP().getValue());
        assertEquals(0, Resources.getInstance().getGenes().getValue());
        assertEquals(5, Play.scene().getInventory().size());
        // The reset restores the starting inventory: five items, with three eggs.
        assertEquals(3, ((VitalionEgg) Play.scene().getInventory().getItem(VitalionEgg.class)).getStackSize());

        // leaving the game for an hour does not finish the merge from before the reset
        controller.pause();
        SavesManager.writeLongToSharedPreferences("time", System.currentTimeMillis() - 3600_000L);
        controller.resume();
        // If the merge had survived the reset, the hour away would finish it and add a vitalion.
        Play.run(1);
        assertEquals(0, Play.scene().getCreatureCount());
    }

    @Test
    public void tutorialsShowOnceUntilResetInSettings() {
        // Each tutorialTitles call drains the activities started since the last call, so an empty
        // string means no new tutorial appeared at that step.
        ActivityController<EvolutionActivity> first = Play.startGame();
        assertEquals("Welcome", tutorialTitles());
        hatchEgg(first.get());
        assertEquals("Dividing", tutorialTitles());
        // A tap with the egg still selected places the second egg; six vitalions after 8 s means
        // both hatched, with no new tutorial.
        Play.tap(first.get(), 300, 300);
        Play.run(8);
        assertEquals(6, Play.scene().getCreatureCount());
        assertEquals("", tutorialTitles());
        // Genes so the food purchase can be paid for.
        Resources.getInstance().increaseGenes(new Resources.Gene(100));
        StoreActivity store = openStoreFood(first.get());
        assertEquals("Store", tutorialTitles());
        assertTrue(buyFoodShows(store).startsWith("You have bought some special food."));
        // The second purchase must show no tutorial, so the latest dialog has no textView.
        assertNull(buyFoodShows(store));

        first.pause();
        Play.freshProcess();
        ActivityController<EvolutionActivity> second = Play.startGame();
        assertEquals("", tutorialTitles());
        // After the reset row and a restart, the Welcome, Dividing and Store tutorials must all
        // show again.
        clickRow(openSettings(second.get()), "resetTutorials");
        second.pause();
        Play.freshProcess();
        EvolutionActivity third = Play.startGame().get();
        assertEquals("Welcome", tutorialTitles());
        hatchEgg(third);
        assertEquals("Dividing", tutorialTitles());
        openStoreFood(third);
        assertEquals("Store", tutorialTitles());
    }

    /** Titles of the MessageActivity tutorials started since the last call, except the sidebar's. */
    private static String tutorialTitles() {
        StringBuilder titles = new StringBuilder();
        for (Intent i = Play.nextStarted(); i != null; i = Play.nextStarted()) {
            // The sidebar's tutorial is left out so it does not change the compared string,
            // whenever it appears.
            titles.append("Sidebar".equals(i.getStringExtra(MessageActivity.TITLE)) ? "" : i.getStringExtra(MessageActivity.TITLE));
        }
        return titles.toString();
    }

    /** Opens the sidebar from its arrow, selects the egg and places it; three Prymo hatch from it. */
    private static void hatchEgg(EvolutionActivity game) {
        // Button 0 is the sidebar's arrow and button 2 the egg; a second of game time lets the
        // sidebar open before the egg is tapped, and 8 s lets the egg hatch.
        Play.tapButton(game, Play.scene().buttons.get(0));
        Play.run(1);
        Play.tapButton(game, Play.scene().buttons.get(2));
        Play.tap(game, 200, 400);
        Play.run(8);
    }

    /** The settings corner button, at the bottom left. */
    private static VitalionSettings openSettings(EvolutionActivity game) {
        // A point in the bottom-left corner of the 480 by 800 screen.
        Play.tap(game, 5, 795);
        Intent intent = Play.nextStarted();
        assertEquals(VitalionSettings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VitalionSettings.class, intent).setup().get();
    }

    /** The store corner button, then the store's Food tab. */
    private static StoreActivity openStoreFood(EvolutionActivity game) {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, Play.tapStoreButton(game)).setup().get();
        Play.showTab(store, "Food");
        return store;
    }

    /** Buys the first food's smallest pack; returns the text of the tutorial dialog this shows, or null. */
    private static String buyFoodShows(StoreActivity store) {
        ((ViewGroup) store.findViewById(R.id.itemPicker)).getChildAt(0).performClick();
        // Confirms the purchase. The latest dialog is then a tutorial only if it contains a
        // textView; otherwise null is returned.
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView);
        return text == null ? null : text.getText().toString();
    }

    private static void clickRow(VitalionSettings settings, String key) {
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        // Rows are matched by preference key and clicked by their position in the list; a missing
        // key fails the test.
        for (int p = 0; p < rows.getCount(); p++) {
            if (key.equals(((Preference) rows.getItem(p)).getKey())) {
                settings.getListView().performItemClick(null, p, 0);
                return;
            }
        }
        fail("no row " + key);
    }

    /** Opens a seek bar row, which shows the value the game uses, and sets it to value. */
    private static void seekRow(VitalionSettings settings, String key, int shown, int value) {
        clickRow(settings, key);
        // The row's dialog view is the seek bar itself; its progress is checked before it is
        // changed.
        SeekBar seekBar = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(shown, seekBar.getProgress());
        seekBar.setProgress(value);
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
    }
}
