/*
 * Robolectric tests of the full-game unlock by code, the share prompt with its gene reward, and
 * the rate prompt. Each test builds the real activities, answers their dialogs through
 * Play.clickAndIdle, and follows which screen opens by reading the next started Intent from
 * Play.nextStarted. Prompt timing is set up by writing times a whole number of DAYs in the past
 * into the default SharedPreferences. The network is removed through the ConnectivityManager
 * shadow. redeem sets a system property to a CodeServer's URL for one request and polls the main
 * looper until the answer's dialog appears.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import codeserver.CodeServer;
import sk.calbelix.vitalionevolutionlite.facebook.FacebookActivity;
import sk.calbelix.vitalionevolutionlite.rating.RateActivity;
import sk.calbelix.vitalionevolutionlite.rating.RateApp;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;

/**
 * The qualifiers give every test a 480 by 800 dp portrait mdpi screen, so the store's views are
 * laid out at one fixed size.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class UnlockShareRateTest {

    /**
     * One day in milliseconds, 86,400,000. It is a long, so days * DAY and the subtraction from
     * currentTimeMillis stay in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String URL = "vitalion.codeServerUrl";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void unlockLabelLeadsToCodeEntryWhichTheStandInServerRefuses() throws Exception {
        Play.startGame();
        StoreActivity store = openStoreTab("Food").get();
        // Child index 2, the third item of the Food picker, is the one expected to be locked, as
        // its visible unlock label shows.
        View locked = ((ViewGroup) store.findViewById(R.id.itemPicker)).getChildAt(2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.unlockFullGameView).getVisibility());
        locked.findViewById(R.id.unlockFullGameView).performClick();
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
        Intent intent = Play.nextStarted();
        assertEquals(EnterCodeActivity.class.getName(), intent.getComponent().getClassName());
        EnterCodeActivity enter = Robolectric.buildActivity(EnterCodeActivity.class, intent).setup().get();

        // The code field is still empty and no server is running yet, so the click is expected to
        // give only the toast.
        enter.findViewById(R.id.codeButton).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Please enter code in the field above", toast.getText().toString());

        CodeServer server = CodeServer.start(0);
        try {
            // The server's refusal arrives as the dialog text, and getLastCode proves that the
            // typed "ABC-123" really reached the server.
            assertEquals("Code you have entered is not valid.", redeem(enter, server.getUrl()));
            assertEquals("ABC-123", server.getLastCode());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
        assertFalse(UnlockFullGameView.isGameUnlocked(app));
    }

    @Test
    public void unreachableOrUsedCodeServerKeepsTheGameLocked() throws Exception {
        EnterCodeActivity enter = Robolectric.buildActivity(EnterCodeActivity.class).setup().get();
        // Starting a server and stopping it at once gives a URL that no longer answers, which must
        // produce the error message.
        CodeServer gone = CodeServer.start(0);
        gone.stop();
        assertEquals("Error has occured while trying to redeem code.", redeem(enter, gone.getUrl()));
        CodeServer used = CodeServer.startAnsweringUsed(0);
        try {
            assertEquals("Code you have entered has already been used to unlock full game.", redeem(enter, used.getUrl()));
        } finally {
            used.stop();
        }
        assertFalse(UnlockFullGameView.isGameUnlocked(app));
    }

    @Test
    public void sharePromptWhenDuePaysFiveHundredGenesOncePerDay() {
        // Three days since first run is under the rate prompt's five, so the prompt shown below
        // can only be the share one.
        firstRun(3);
        WallpaperService.Engine wallpaper = Play.startWallpaper();
        Intent prompt = show(wallpaper);
        assertEquals(ShareUsActivity.class.getName(), prompt.getComponent().getClassName());
        // getFlags must equal NEW_TASK alone, because an activity started from a service has no
        // task of its own to join.
        assertEquals("started from the service", Intent.FLAG_ACTIVITY_NEW_TASK, prompt.getFlags());
        Robolectric.buildActivity(ShareUsActivity.class, prompt).setup();
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
        Robolectric.buildActivity(FacebookActivity.class, Play.nextStarted()).setup();
        // Declining on the Facebook screen pays nothing, so the gene count stays at 0.
        Play.clickAndIdle(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, Resources.getInstance().getGenes().getValue());
        assertNull("asked again within 2 days", show(wallpaper));

        ActivityController<StoreActivity> store = openStoreTab("Credits");
        // Two shares on the same day both leave the count at 500, so only the first one pays.
        for (int i = 0; i < 2; i++) {
            store.get().findViewById(R.id.shareButton).performClick();
            // The store is paused while the Facebook screen covers it, and the currency is read
            // only after it resumes.
            store.pause();
            Robolectric.buildActivity(FacebookActivity.class, Play.nextStarted()).setup();
            Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
            store.resume();
            TextView currency = (TextView) shadowOf(store.get()).getOptionsMenu().getItem(0).getActionView();
            assertEquals("0 XP\n500 Genes", currency.getText().toString());
        }
        // With "days" set three days back, the expected null is put down to the share made moments
        // ago, as the message says.
        prefs.edit().putLong("days", System.currentTimeMillis() - 3 * DAY).commit();
        assertNull("asked within 24 h of a share", show(wallpaper));
        // Moving the last share two days back lifts the 24-hour block, so the final null can only
        // come from the lost network.
        prefs.edit().putLong(FacebookActivity.SHARE_TIME, System.currentTimeMillis() - 2 * DAY).commit();
        offline();
        assertNull("asked offline", show(wallpaper));
    }

    @Test
    public void ratePromptAfterFiveDaysOnlineThenRatingHidesTheCreditsButton() {
        // Six days passes the five-day wait, and startWallpaper alone is expected to start the
        // rate screen.
        firstRun(6);
        Play.startWallpaper();
        Intent rate = Play.nextStarted();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("started from the service", Intent.FLAG_ACTIVITY_NEW_TASK, rate.getFlags());
        Robolectric.buildActivity(RateActivity.class, rate).setup();
        Play.clickAndIdle(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean(RateApp.RATED, false));
        Intent market = Play.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        // After rating, the Credits tab keeps the rate button's space but hides it: INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, openStoreTab("Credits").get().findViewById(R.id.rateButton).getVisibility());
    }

    @Test
    public void ratePromptWaitsForFiveDaysTheNetworkAndNoRating() {
        // Each step lifts one block and leaves another: four days is too early; at six days the
        // rated flag blocks; once it is unrated, the lost network blocks.
        firstRun(4);
        new RateApp(app).promptDialog();
        assertNull("before five days", Play.nextStarted());
        // Overwrites the first-run time to six days back, so only the rated flag stands in the
        // way.
        firstRun(6);
        prefs.edit().putBoolean(RateApp.RATED, true).commit();
        new RateApp(app).promptDialog();
        assertNull("already rated", Play.nextStarted());
        prefs.edit().putBoolean(RateApp.RATED, false).commit();
        offline();
        new RateApp(app).promptDialog();
        assertNull("offline", Play.nextStarted());
    }

    /** Hides and shows the wallpaper again; returns the activity that this started, or null. */
    private static Intent show(WallpaperService.Engine wallpaper) {
        // Draining matters: without it, an intent started earlier, such as one from
        // startWallpaper, would be returned as if this toggle had caused it.
        while (Play.nextStarted() != null) {
            // forgets what started before
        }
        // Going invisible and then visible, then running Play for 0.5 s, gives the wallpaper a
        // chance to start a prompt before nextStarted is read.
        wallpaper.onVisibilityChanged(false);
        wallpaper.onVisibilityChanged(true);
        Play.run(0.5);
        return Play.nextStarted();
    }

    /** The game's first run was the given number of days ago. */
    private void firstRun(int days) {
        // commit writes at once, so the next prompt check sees the new time. For example, days 6
        // gives now minus 518,400,000 ms.
        prefs.edit().putLong(RateApp.FIRST_RUN_TIME, System.currentTimeMillis() - days * DAY)
                .putBoolean(RateApp.FIRST_RUN_TIME_SAVED, true).commit();
    }

    private void offline() {
        // With no active NetworkInfo in Robolectric's shadow, getActiveNetworkInfo returns null,
        // and the tests use that as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The store as the launcher opens it, then its tab with the given tag. */
    private static ActivityController<StoreActivity> openStoreTab(String tag) {
        // setup takes the activity through create, start and resume and makes it visible. The
        // controller is returned so callers can pause and resume it.
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class).setup();
        Play.showTab(store.get(), tag);
        return store;
    }

    /** Sends the code to the server at url and waits (at most 10 s) for the answer's dialog. */
    private static String redeem(EnterCodeActivity enter, String url) throws InterruptedException {
        // The loop waits until a dialog other than this one becomes the latest, which marks the
        // answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        System.setProperty(URL, url);
        try {
            ((EditText) enter.findViewById(R.id.codeEditText)).setText("ABC-123");
            enter.findViewById(R.id.codeButton).performClick();
            // At most 500 rounds of a 20 ms sleep plus a main-looper idle, 10 s in all. Idling
            // runs whatever was posted back to the main thread.
            for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Cleared in finally, so the property never outlives this call, even when the wait is
            // interrupted.
            System.clearProperty(URL);
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
