/*
 * Checks the store's Themes, Tools and Credits tabs and its set-as-wallpaper button by driving the
 * real activities under Robolectric. Each test starts with Play.freshProcess and opens the store
 * from a running game through openStore, which also consumes the tutorial intents. Tests then
 * click item views located by tab, items and names, and reply to the resulting alert dialog with
 * answer. The game and store controllers are kept in fields so that closeStore and the tests can
 * drive their lifecycle afterwards. Gene and XP balances are set on the Resources singleton just
 * before the click whose outcome depends on them.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sk.calbelix.vitalionevolutionlite.facebook.FacebookActivity;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.rating.RateActivity;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background01;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.WaveBackground;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StoreItemsTest {

    /**
     * Both controllers are set only by openStore and are null until it runs, so every helper that
     * touches them needs openStore first.
     */
    private ActivityController<EvolutionActivity> game;
    private ActivityController<StoreActivity> store;

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void xpThemeChangesTheBackgroundAndStaysOnTheNextStart() {
        openStore();
        // 800 XP is exactly the price the dialog quotes, so this checks the boundary from the
        // paying side; the next test uses 799.
        Resources.getInstance().increaseXP(new Resources.XP(800));
        tab("Themes", "Green background").performClick();
        answer("Do you want to set theme Green background?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(Play.scene().getBackground() instanceof Background01);

        closeStore();
        // Resuming and then pausing the game runs its lifecycle callbacks after the store has
        // closed. The check after the restart below then shows the chosen theme survives a new
        // process.
        game.resume().pause();
        Play.freshProcess();
        Play.startGame();
        assertTrue(Play.scene().getBackground() instanceof Background01);
    }

    @Test
    public void tooLittleXpLeavesAThemeLocked() {
        openStore();
        Resources.getInstance().increaseXP(new Resources.XP(799));
        tab("Themes", "Green background").performClick();
        answer("You don't have enough XP. Required:\n800 XP", DialogInterface.BUTTON_POSITIVE);
        // Declining for lack of XP leaves the scene with the WaveBackground it started with.
        assertTrue(Play.scene().getBackground() instanceof WaveBackground);
    }

    @Test
    public void boughtFeederToolsDropOutAndTheFeederDropsMoreFoodMoreOften() {
        openStore();
        // 3000 genes is 1000 plus 2000, the two prices bought below, so the balance must end at
        // exactly 0.
        Resources.getInstance().increaseGenes(new Resources.Gene(3000));
        tab("Tools", null);
        // A null name only switches tabs and returns null, which is enough before reading the item
        // names.
        assertEquals("[Awesome feeder, Stone timer]", names("Tools").toString()); // Crazy feeder needs Awesome feeder
        tab("Tools", "Awesome feeder").performClick();
        answer("Do you want to buy item for 1000 Genes?", DialogInterface.BUTTON_POSITIVE);
        // Each purchase replaces the bought item with its successor, so the list keeps two
        // entries: Awesome feeder gives way to Crazy feeder here, and Stone timer to Analog timer
        // next.
        assertEquals("[Crazy feeder, Stone timer]", names("Tools").toString());
        tab("Tools", "Stone timer").performClick();
        answer("Do you want to buy item for 2000 Genes?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Crazy feeder, Analog timer]", names("Tools").toString());
        assertEquals(0, Resources.getInstance().getGenes().getValue());

        closeStore();
        // After the store closes, SavesManager must report the tool at index 3 as bought, showing
        // the purchase reached saved state.
        assertTrue(SavesManager.getInstance().loadTools().getToolByIndex(3).bought);
        game.resume();
        // Food already on the scene is counted first, so only the difference after the 20-second
        // run is checked.
        int before = food();
        Play.run(20);
        // 2 pieces every 2 s: at least 9 drops in 20 s; 2 every 2.5 s would give at most 16 pieces
        assertTrue("food dropped: " + (food() - before), food() - before >= 18);
    }

    @Test
    public void tooFewGenesLeaveAToolUnbought() {
        openStore();
        Resources.getInstance().increaseGenes(new Resources.Gene(999));
        tab("Tools", "Awesome feeder").performClick();
        answer("You don't have enough genes. Required:\n1000 Genes", DialogInterface.BUTTON_POSITIVE);
        // A refused purchase must leave the balance, the offered tools and the feeder amount of 1
        // unchanged.
        assertEquals(999, Resources.getInstance().getGenes().getValue());
        assertEquals("[Awesome feeder, Stone timer]", names("Tools").toString());
        assertEquals(1, Play.scene().getFeeder().getFeederAmount().amount);
    }

    @Test
    public void creditsButtonsOpenTheirPagesAndRateHidesOnceRated() {
        openStore();
        tab("Credits", null);
        click(R.id.likeButton);
        // The like and studio buttons start intents whose data string is a web address, while
        // share and rate start activities of the app.
        assertEquals("http://www.facebook.com/examplestudio", Play.nextStarted().getDataString());
        click(R.id.calbelixButton);
        assertEquals("http://www.studio.example", Play.nextStarted().getDataString());
        click(R.id.shareButton);
        assertEquals(FacebookActivity.class.getName(), Play.nextStarted().getComponent().getClassName());
        click(R.id.rateButton);
        Intent rate = Play.nextStarted();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());

        // RateActivity is built from the intent the rate button started. answer is given null so
        // only the button press happens, without a message check.
        Robolectric.buildActivity(RateActivity.class, rate).setup();
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Play.nextStarted().getDataString().startsWith("market://details?id="));
        // Leaving the Credits tab and returning shows it again after rating, and the rate button
        // must then be invisible.
        tab("Food", null);
        tab("Credits", null);
        assertEquals(View.INVISIBLE, store.get().findViewById(R.id.rateButton).getVisibility());
    }

    @Test
    public void creditsButtonsOfflineOnlyToastNoInternetConnection() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes every credits button report no connection instead of
        // starting anything.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openStore();
        tab("Credits", null);
        for (int id : new int[] {R.id.likeButton, R.id.shareButton, R.id.rateButton, R.id.calbelixButton}) {
            click(id);
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
            assertEquals("No internet connection", text.getText().toString());
            assertNull(Play.nextStarted());
            // Resetting the toasts keeps the next button's check from reading the previous
            // button's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void setAsWallpaperOpensTheChooserOnTheServiceAndClosesStoreAndGame() {
        openStore();
        click(R.id.storeSetAsWallpaper);
        Intent chooser = Play.nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser names EvolutionService as the live wallpaper to preview, and both the store
        // and the game must be finishing afterwards.
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), EvolutionService.class), service);
        assertTrue(store.get().isFinishing());
        assertTrue(game.get().isFinishing());
    }

    /** Starts the game, taps its store corner button and opens the store it starts (the game pauses). */
    private void openStore() {
        game = Play.startGame();
        // The empty loop consumes every queued started intent, so later nextStarted calls see only
        // intents started by the test.
        while (Play.nextStarted() != null) {
            // the welcome tutorial
        }
        Intent intent = Play.tapStoreButton(game.get());
        // The game is paused before the store is built, matching the lifecycle order when a new
        // activity covers it.
        game.pause();
        store = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        while (Play.nextStarted() != null) {
            // the store's tutorial
        }
    }

    private void closeStore() {
        // Back must finish the store. The controller then runs pause, stop and destroy so that the
        // game can be resumed cleanly afterwards.
        store.get().onBackPressed();
        assertTrue(store.get().isFinishing());
        store.pause().stop().destroy();
    }

    /** Switches the store to a tab and returns its item with the given name (null: none). */
    private View tab(String tag, String name) {
        Play.showTab(store.get(), tag);
        // With a null name the list is empty, so only the tab switch happens and null is returned.
        for (View item : name == null ? new ArrayList<View>() : items(tag)) {
            // Theme items label their name with themeName, and items of the other tabs use
            // toolName.
            TextView label = item.findViewById(tag.equals("Themes") ? R.id.themeName : R.id.toolName);
            if (label.getText().toString().equals(name)) {
                return item;
            }
        }
        return null;
    }

    private List<View> items(String tag) {
        // The tab's fragment is found by the same tag as the tab. Only ViewGroup children of its
        // itemPicker count as items.
        ViewGroup list = store.get().getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.itemPicker);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewGroup) {
                items.add(list.getChildAt(i));
            }
        }
        return items;
    }

    private List<String> names(String tag) {
        List<String> names = new ArrayList<>();
        for (View item : items(tag)) {
            // Reads the toolName label, the one Tools items use.
            names.add(((TextView) item.findViewById(R.id.toolName)).getText().toString());
        }
        return names;
    }

    private static int food() {
        int food = 0;
        for (int i = 0; i < Play.scene().getGameObjectCount(); i++) {
            // Counts only scene objects that are FoodObject instances at the moment of the call.
            food += Play.scene().getGameObject(i) instanceof FoodObject ? 1 : 0;
        }
        return food;
    }

    private void click(int id) {
        store.get().findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog or
        // starting an activity, before the test checks it.
        ShadowLooper.idleMainLooper();
    }

    /** Checks the latest dialog's message (unless null) and presses one of its buttons. */
    private void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (message != null) {
            assertEquals(message, shadowOf(dialog).getMessage().toString());
        }
        // The button is pressed on the newest alert dialog, and the looper is idled so the
        // button's effects are in place before the next assert.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
