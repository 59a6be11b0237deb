/*
 * Exercises the store's Vitalions, Food and tier-unlock flows, its top bar and the interstitial
 * counter, against a game started fresh for each test. setUp replaces the AsyncTask executor so
 * the Vitalions tree is built synchronously, starts the game and consumes the welcome tutorial
 * intent. Each test then sets genes or XP on the Resources singleton and opens the store through
 * the game's store button. Helpers find the newest dialog holding a given view, tap views through
 * their window root, and open a vitalion's trade dialog with its bars at maximum. Play.run
 * advances game time after each action so posted work runs.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Radar;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.SmallFood;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.evolution.MergingEntity;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StoreTest {

    /**
     * The game activity from setUp. openStore taps its store button, and the interstitial test
     * uses it as the Context for preferences.
     */
    private EvolutionActivity game;

    @Before
    public void setUp() {
        Play.freshProcess();
        // The Vitalions tab builds its tree in an AsyncTask; its background part runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Play.startGame().get();
        // Consuming the tutorial intent here means a test's first nextStarted returns only what
        // the test itself caused.
        Play.nextStarted(); // the welcome tutorial
    }

    /** Taps the game's store corner button (above the settings one; both at the default 150 % size). */
    private ActivityController<StoreActivity> openStore() {
        Intent intent = Play.tapStoreButton(game);
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        // Running 0.1 s of game time lets the store's posted work happen, such as the loading
        // toast and the tutorial start that storeButtonOpensTheStore checks.
        Play.run(0.1);
        return store;
    }

    /** The newest shown dialog holding a view with this id (tutorial dialogs may lie above it). */
    private static AlertDialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back to the oldest and skips dismissed ones,
        // returning null if none holds the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** A finger down and up on the middle of a view, dispatched to its window's root as the screen does. */
    private static void touch(View view) {
        int[] at = new int[2];
        // The tap point is the view's window position plus half its size. For example, a view at
        // (100, 200) sized 80 x 40 is tapped at (140, 220).
        view.getLocationInWindow(at);
        // Dispatching to the root rather than the view means whatever lies on top at that point
        // receives the touch, which is why the full-version caption is scrolled into view before
        // it is touched.
        Play.tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        Play.run(0.1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Play.run(0.1);
    }

    /** Opens a vitalion's trade dialog from the Vitalions tab, in sell mode if asked, with every bar at its max. */
    private static AlertDialog trade(StoreActivity store, int creatureButton, boolean sell) {
        store.findViewById(creatureButton).performClick();
        AlertDialog dialog = dialogWith(R.id.maxButtonMax);
        if (sell) {
            // Sell mode is selected first. The 90 and 80 buttons are clicked before Max so every
            // bar of the sell dialog ends at its maximum.
            dialog.findViewById(R.id.sellButton).performClick();
            dialog.findViewById(R.id.maxButton90).performClick();
            dialog.findViewById(R.id.maxButton80).performClick();
        }
        dialog.findViewById(R.id.maxButtonMax).performClick();
        return dialog;
    }

    private static int genes() {
        return Resources.getInstance().getGenes().getValue();
    }

    @Test
    public void storeButtonOpensTheStore() {
        // These balances are the ones expected on the action bar as "40 XP\n25 Genes" below.
        Resources.getInstance().increaseXP(new Resources.XP(40));
        Resources.getInstance().increaseGenes(new Resources.Gene(25));
        StoreActivity store = openStore().get();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Loading store...", toast.getText().toString());

        Intent tutorial = Play.nextStarted();
        assertEquals(MessageActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getStringExtra(MessageActivity.MESSAGE).startsWith("Welcome to the store."));

        ShadowTabHost tabs = shadowOf((TabHost) store.findViewById(R.id.tabhost));
        StringBuilder titles = new StringBuilder();
        // The tab tagged "Tree" carries the label "Vitalions", so the tags and the shown titles
        // differ.
        for (String tag : new String[] {"Tree", "Food", "Themes", "Tools", "Credits"}) {
            titles.append(((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getSpecByTag(tag))).getIndicatorLabel()).append(' ');
        }
        assertEquals("Vitalions Food Themes Tools Credits ", titles.toString());
        View currency = shadowOf(store).getOptionsMenu().getItem(0).getActionView();
        assertEquals("40 XP\n25 Genes", ((TextView) currency).getText().toString());
        assertTrue(store.findViewById(R.id.adView) instanceof AdView);
        assertTrue(store.findViewById(R.id.storeSetAsWallpaper).isEnabled());
        // Nonzero heights show that layout gave room to both the tab content and the bottom bar.
        assertTrue(store.findViewById(android.R.id.tabcontent).getHeight() > 0);
        assertTrue(store.findViewById(R.id.bottomLinearLayout).getHeight() > 0);

        touch(store.findViewById(R.id.creaturePrymoButton));
        assertEquals("Prymo", text(dialogWith(R.id.maxButtonMax), R.id.evolutionTitle));
        touch(store.findViewById(R.id.storeSettings));
        assertEquals(VitalionSettings.class.getName(), Play.nextStarted().getComponent().getClassName());
        // Opening settings from the store also finishes the store.
        assertTrue(store.isFinishing());
    }

    @Test
    public void vitalionsTabBuysPrymosMergesThemIntoARadarAndSellsIt() {
        // 400 genes buy exactly two Prymos at 200 each, hence "Count: 2" and a balance of 0.
        Resources.getInstance().increaseGenes(new Resources.Gene(400));
        StoreActivity store = openStore().get();

        AlertDialog buy = trade(store, R.id.creaturePrymoButton, false);
        assertEquals("Cost:\n200 Genes\nMerging time: 5s ", text(buy, R.id.evolutionCost));
        assertEquals("Count: 2", text(buy, R.id.evolutionCountMax));
        press(buy, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, genes());
        // Six seconds is enough to cover the 5 s merging time of a bought Prymo.
        Play.run(6);
        assertEquals(2, Play.count(Prymo.class));

        AlertDialog merge = trade(store, R.id.creatureRadarButton, false);
        assertEquals("Cost:\n2x Prymo\nMerging time: 15m ", text(merge, R.id.evolutionCost));
        assertEquals("Count: 1", text(merge, R.id.evolutionCountMax));
        press(merge, DialogInterface.BUTTON_POSITIVE);
        Play.run(800); // game time runs at 1/60 s a 16 ms tick, so the 15 minutes end after about 864 s
        boolean merging = false;
        // Mid-merge, a MergingEntity for Radar must be on the scene while neither Prymo nor Radar
        // is countable: the Prymos are used up and the Radar is not yet out.
        for (int i = 0; i < Play.scene().getChildCount(); i++) {
            merging |= Play.scene().getChildByIndex(i) instanceof MergingEntity
                    && ((MergingEntity) Play.scene().getChildByIndex(i)).getMergingCreature() == Radar.class;
        }
        assertTrue("a Radar grows in a merging entity", merging);
        assertEquals(0, Play.count(Prymo.class));
        assertEquals(0, Play.count(Radar.class));
        // Up to 300 more seconds are allowed for the Radar to come out, and the loop stops as soon
        // as it does.
        for (int s = 0; s < 300 && Play.count(Radar.class) == 0; s++) {
            Play.run(1);
        }
        assertEquals(1, Play.count(Radar.class));

        // The Radar eats the food the feeder dropped meanwhile until it is adult (level 3 of 5 or more).
        Creature radar = (Creature) Play.scene().findCreaturesByClass(Radar.class).getFirstChild();
        // Waits at most 120 seconds for level 3, then sells regardless of whether it was reached.
        for (int s = 0; s < 120 && radar.getEvolutionAttributes().level < 3; s++) {
            Play.run(1);
        }
        AlertDialog sell = trade(store, R.id.creatureRadarButton, true);
        String price = text(sell, R.id.totalGenePrice);
        press(sell, DialogInterface.BUTTON_POSITIVE);
        // Any of three totals is accepted. The balance was 0 after the Prymos were bought, so the
        // new balance must equal the shown total, e.g. "Total price: 90 Genes" against a balance
        // that prints as "90 Genes".
        assertTrue(price, price.matches("Total price: (100|90|80) Genes"));
        assertEquals(price, "Total price: " + Resources.getInstance().getGenes());
        assertEquals(0, Play.count(Radar.class));
    }

    @Test
    public void mergingNeedsEnoughVitalionsAndBuyingEnoughGenes() {
        // 350 genes pay for one Prymo at 200 and leave 150, less than the price of a second.
        Resources.getInstance().increaseGenes(new Resources.Gene(350));
        StoreActivity store = openStore().get();
        press(trade(store, R.id.creaturePrymoButton, false), DialogInterface.BUTTON_POSITIVE);
        Play.run(6);
        assertEquals(1, Play.count(Prymo.class));
        assertEquals(150, genes());

        AlertDialog buy = trade(store, R.id.creaturePrymoButton, false);
        // With too few genes the quantity bar is disabled, and confirming anyway must change
        // neither the Prymo count nor the balance.
        assertFalse(buy.findViewById(R.id.evolutionSeekBarMax).isEnabled());
        press(buy, DialogInterface.BUTTON_POSITIVE);
        AlertDialog merge = trade(store, R.id.creatureRadarButton, false);
        assertFalse(merge.findViewById(R.id.evolutionSeekBarMax).isEnabled());
        // One Prymo against the two the Radar needs gives a count of 0, so no MergingEntity may
        // appear.
        assertEquals("Count: 0", text(merge, R.id.evolutionCountMax));
        press(merge, DialogInterface.BUTTON_POSITIVE);
        Play.run(6);
        assertEquals(1, Play.count(Prymo.class));
        assertEquals(150, genes());
        for (int i = 0; i < Play.scene().getChildCount(); i++) {
            assertFalse(Play.scene().getChildByIndex(i) instanceof MergingEntity);
        }
    }

    @Test
    public void unlockingATierCostsItsXpAndNeedsThatMuch() {
        // 1499 XP is one short of the 1500 the second top tier asks for.
        Resources.getInstance().increaseXP(new Resources.XP(1499));
        StoreActivity store = openStore().get();
        TextView caption = store.findViewById(R.id.topTierText2);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("Locked\nRequired XP:\n1500", caption.getText().toString());
        store.findViewById(R.id.creatureGistrodButton).performClick();
        // A creature in a locked tier opens no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Resources.getInstance().increaseXP(new Resources.XP(1));
        // Switching to another tab and back makes the Tree tab show its captions again with the
        // new balance.
        Play.showTab(store, "Food");
        Play.showTab(store, "Tree");
        caption = store.findViewById(R.id.topTierText2);
        assertEquals("XP:\n1500\nUnlock", caption.getText().toString());
        caption.performClick();
        assertEquals("Are you sure you want to unlock these vitalions?\nIt will cost you 1500 XP.", message());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Resources.getInstance().getXP().getValue());
        assertTrue(Store.getInstance().tree.getTopTiers().get(1).isUnlocked());
        // Paying 1500 from exactly 1500 leaves 0 XP and hides the caption.
        assertEquals(View.GONE, caption.getVisibility());
        assertEquals("Gistrod", text(trade(store, R.id.creatureGistrodButton, false), R.id.evolutionTitle));

        // The other row's caption now reads locked, but its unlock offer from before remains.
        TextView other = store.findViewById(R.id.bottomTierText2);
        assertEquals("Locked\nRequired XP:\n1500", other.getText().toString());
        other.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the stale offer leaves that row locked and the balance at 0.
        assertFalse(Store.getInstance().tree.getBottomTiers().get(1).isUnlocked());
        assertEquals(0, Resources.getInstance().getXP().getValue());
    }

    @Test
    public void theFourthTierNeedsTheFullGame() {
        // 10000 XP covers any price shown in this test, so only the full-version rule can stop the
        // unlock.
        Resources.getInstance().increaseXP(new Resources.XP(10000));
        StoreActivity store = openStore().get();
        store.findViewById(R.id.creatureBalerinButton).performClick();
        assertTrue(message().startsWith("This part needs the full version of the game."));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(EnterCodeActivity.class.getName(), Play.nextStarted().getComponent().getClassName());
        assertFalse(Store.getInstance().tree.getTopTiers().get(2).isUnlocked());
        // Confirming the full-version dialog only opens EnterCodeActivity, so the tier stays
        // locked and no XP is taken.
        assertEquals(10000, Resources.getInstance().getXP().getValue());

        // Once a second-tier row is unlocked, the next row's caption offers the upgrade where its text is.
        store.findViewById(R.id.bottomTierText2).performClick();
        // Unlocking the bottom second-tier row costs 1500, which is why the balance ends at 8500.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Play.showTab(store, "Food");
        Play.showTab(store, "Tree");
        TextView caption = store.findViewById(R.id.bottomTierText3);
        assertEquals("Full version required\nto get more content.\nClick here to upgrade.", caption.getText().toString());
        // Scrolled into view above the Settings / Set-as-wallpaper bar, as a user scrolls to it.
        caption.requestRectangleOnScreen(new Rect(0, 0, caption.getWidth(), caption.getHeight()), true);
        touch(caption);
        assertTrue(message().startsWith("This part needs the full version of the game."));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(Store.getInstance().tree.getBottomTiers().get(2).isUnlocked());
        // 10000 minus the one 1500 unlock gives 8500; the full-version caption took nothing.
        assertEquals(8500, Resources.getInstance().getXP().getValue());
    }

    /** Opens the food pack picker of the first food (Small food) and picks pack index i. */
    private static AlertDialog foodPack(StoreActivity store, int i) {
        Play.showTab(store, "Food");
        LinearLayout items = store.findViewById(R.id.itemPicker);
        // The Food tab lists four items, the first being Small food. Pack index 2 reads "10000x
        // for 700 Genes", the pack foodPackNeedsEnoughGenes picks.
        assertEquals(4, items.getChildCount());
        items.getChildAt(0).performClick();
        AlertDialog dialog = dialogWith(R.id.radioGroup);
        assertEquals("Small food", text(dialog, R.id.foodText));
        RadioGroup packs = dialog.findViewById(R.id.radioGroup);
        assertEquals("10000x for 700 Genes", ((TextView) packs.getChildAt(2)).getText().toString());
        packs.getChildAt(i).performClick();
        return dialog;
    }

    @Test
    public void foodTabBuysAPackIntoTheFeedersBag() {
        Resources.getInstance().increaseGenes(new Resources.Gene(200));
        StoreActivity store = openStore().get();
        press(foodPack(store, 1), DialogInterface.BUTTON_POSITIVE);
        // 200 - 88 shows pack index 1 costs 112 genes, and it puts 1000 Small food into the
        // feeder's counter.
        assertEquals(88, genes());
        assertEquals(1000, Play.scene().getFeeder().getFoodCounter(SmallFood.class).count);
        assertTrue(text(ShadowAlertDialog.getLatestAlertDialog(), R.id.textView).startsWith("You have bought some special food."));

        // Three seconds of game time lets the feeder drop food, and at least one drop must be
        // SmallFood.
        Play.run(3);
        boolean dropped = false;
        for (int i = 0; i < Play.scene().getGameObjectCount(); i++) {
            dropped |= Play.scene().getGameObject(i) instanceof SmallFood;
        }
        assertTrue("the feeder drops small food from its bag", dropped);
    }

    @Test
    public void foodPackNeedsEnoughGenes() {
        Resources.getInstance().increaseGenes(new Resources.Gene(100));
        StoreActivity store = openStore().get();
        press(foodPack(store, 2), DialogInterface.BUTTON_POSITIVE);
        assertEquals("You don't have enough genes. Required:\n700 Genes", message());
        assertEquals(100, genes());
        // A refused pack creates no Small food counter at all, so the feeder returns null for that
        // class.
        assertNull(Play.scene().getFeeder().getFoodCounter(SmallFood.class));
    }

    @Test
    public void backClosesTheStoreAndFromTheFifthOpeningShowsAnInterstitial() {
        // Expected counter after each back press: openings 1 to 4 give 1 to 4, opening 5 gives 0
        // because the ad was shown, and opening 6 gives 6 % 5 = 1.
        for (int opening = 1; opening <= 6; opening++) {
            ActivityController<StoreActivity> store = openStore();
            store.get().onBackPressed();
            assertTrue(store.get().isFinishing());
            // Showing the ad (loaded from the fifth opening) resets the count of openings.
            int counter = PreferenceManager.getDefaultSharedPreferences(game).getInt("openShopCounter", -1);
            assertEquals("opening " + opening, opening == 5 ? 0 : opening % 5, counter);
            // The controller finishes the store's lifecycle so the next opening starts a new
            // activity from the game.
            store.pause().stop().destroy();
        }
    }
}
