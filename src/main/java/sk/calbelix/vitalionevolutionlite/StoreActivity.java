/*
 * Runs the in-game store. It shows a sideways-scrollable row of fragment tabs (vitalions, food,
 * themes, tools, credits), an always-visible action-bar item with current XP and genes, a banner
 * ad, and buttons for settings and for setting the live wallpaper. While open, the store registers
 * itself on the ResourceManager singleton; on destroy it saves tree, tools and themes from the
 * Store singleton and clears that registration. A counter in the default shared preferences counts
 * store openings. From the fifth opening an interstitial is loaded; when it is ready, the back
 * button shows it and the store closes once the ad is dismissed.
 */
package sk.calbelix.vitalionevolutionlite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import sk.calbelix.vitalionevolutionlite.fragments.CreditsFragment;
import sk.calbelix.vitalionevolutionlite.fragments.StoreFoodFragment;
import sk.calbelix.vitalionevolutionlite.fragments.StoreThemesFragment;
import sk.calbelix.vitalionevolutionlite.fragments.StoreToolsFragment;
import sk.calbelix.vitalionevolutionlite.fragments.StoreVitalionFragment;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedTextView;

public class StoreActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Preference key for the number of store openings since an interstitial was last shown.
     */
    private static final String KEY = "openShopCounter";
    private Button settings;
    private Button setAsWallpaper;
    private FragmentTabHost tabHost;
    private TextView currency;
    private boolean running;
    /**
     * Read once at creation from whether EvolutionService is running; when true, the
     * set-as-wallpaper button is disabled.
     */
    private boolean wallpaperRunning;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);

        // Runs before initComponents, so the tabs added there go into the widget that has already
        // been moved into the scroll view.
        initScrollableTabs();

        initComponents();

        this.runOnUiThread(new Runnable() {
            public void run() {
                while (running) {
                    updateCurrencyText();
                }
            }
        });

        // Lets code holding the ResourceManager singleton reach the open store; onDestroy sets
        // this back to null.
        ResourceManager.getInstance().store = this;

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // When no network is reported, the bottom layout gets new params that pin it to the
        // parent's bottom and left edges, replacing the placement from the layout file.
        if (!VitalionSettings.isNetworkAvailable(this)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            findViewById(R.id.bottomLinearLayout).setLayoutParams(params);
        }
        // prefs must be assigned before createInterstitial, which reads and writes the opening
        // counter through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        createInterstitial();
    }

    /**
     * Takes the platform tab widget out of its LinearLayout parent and puts it inside a new
     * HorizontalScrollView inserted at index 0, so the tabs scroll sideways. If no view with
     * android.R.id.tabs exists, the layout is left unchanged.
     */
    private void initScrollableTabs() {
        final TabWidget tabwidget = (TabWidget) findViewById(android.R.id.tabs);
        if (tabwidget != null) {
            // The cast assumes the layout places the tab widget directly inside a LinearLayout.
            final LinearLayout linearLayout = (LinearLayout) tabwidget.getParent();
            linearLayout.removeView(tabwidget);

            final HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(scroll, 0);
            scroll.addView(tabwidget);
            // Fill viewport stretches the tab row to the full width when the tabs are narrower
            // than the screen.
            scroll.setFillViewport(true);
            scroll.setHorizontalScrollBarEnabled(false);
        }
    }

    private void initComponents() {
        settings = (Button) this.findViewById(R.id.storeSettings);
        setAsWallpaper = (Button) this.findViewById(R.id.storeSetAsWallpaper);

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup must come before any addTab; the selected tab's fragment is shown in
        // android.R.id.tabcontent.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("Tree").setIndicator("Vitalions"), StoreVitalionFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Food").setIndicator("Food"), StoreFoodFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Themes").setIndicator("Themes"), StoreThemesFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Tools").setIndicator("Tools"), StoreToolsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Credits").setIndicator("Credits"), CreditsFragment.class, null);

        settings.setOnClickListener(this);
        setAsWallpaper.setOnClickListener(this);

        wallpaperRunning = (ResourceManager.getInstance().isServiceRunning(this, EvolutionService.class));
        setAsWallpaper.setEnabled(!wallpaperRunning);

        TutorialManager.showWelcomeToStoreTutorial();
    }

    /**
     * Creates a fresh ManagedTextView, stores it in currency and makes it the action view of one
     * always-shown menu item. Until this runs, currency is null and updateCurrencyText does
     * nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Resources.XP xp = Resources.getInstance().getXP();
        Resources.Gene genes = Resources.getInstance().getGenes();
        String currencyText = xp + "\n" + genes;
        currency = new ManagedTextView(this);
        menu.add(0, 0, 1, currencyText).setActionView(currency).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        updateCurrencyText();

        // The platform action-bar title is looked up by resource name at run time so that its
        // typeface can be changed.
        int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView titleView = (TextView) findViewById(titleId);
        // the platform title view is not present on every device
        if (titleView != null) {
            titleView.setTypeface(ResourceManager.fontAndroid);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storeSettings:
                Intent intent = new Intent(this, VitalionSettings.class);
                startActivity(intent);
                finish();
                break;
            case R.id.storeSetAsWallpaper:
                Intent wallpaperIntent = new Intent();
                if (Build.VERSION.SDK_INT > 16) {
                    wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // The component name is built from the service's package name and canonical
                    // class name.
                    String packageName = EvolutionService.class.getPackage().getName();
                    String className = EvolutionService.class.getCanonicalName();
                    wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
                } else {
                    wallpaperIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(wallpaperIntent, 0);
                ((Activity) ResourceManager.getInstance().context).finish();
                this.finish();
                break;
        }
    }

    /**
     * Writes XP and genes from the Resources singleton on two lines, using each value's string
     * form. Does nothing until onCreateOptionsMenu has created the view.
     */
    public void updateCurrencyText() {
        if (currency != null) {
            Resources.XP xp = Resources.getInstance().getXP();
            Resources.Gene genes = Resources.getInstance().getGenes();
            currency.setText(xp + "\n" + genes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset each time the store comes back to the foreground.
        EvolutionScene.storeClicked = false;
        updateCurrencyText();
        Resources res = Resources.getInstance();
        try {
            // Adds one XP and then takes it back, so the total ends where it started; the decrease
            // directly follows a matching increase.
            res.increaseXP(new Resources.XP(1));
            res.decreaseXP(new Resources.XP(1));
        } catch (InsufficientResourcesException e) {
            //no need to handle this, will never occur
        }
        SoundsManager.resumeMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundsManager.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These saves run on every destroy, including the finishes triggered by settings, the
        // wallpaper button and back.
        SavesManager.getInstance().saveEvolutionProgress(Store.getInstance().tree);
        SavesManager.getInstance().saveTools(Store.getInstance().tools);
        SavesManager.getInstance().saveThemes(Store.getInstance().themes);
        running = false;
        ResourceManager.getInstance().store = null;
    }

    @Override
    public void onBackPressed() {
        showInterstitial();
    }

    /**
     * Increments the stored opening counter and commits it synchronously each time the store is
     * created. At 5 or more, the ad gets its unit id and a listener that closes the store on
     * dismissal, and then starts loading. Below 5, the InterstitialAd is never configured or
     * loaded, so showInterstitial falls back to closing the store. Example: the counter goes 0 to
     * 1 on the first opening, and the fifth opening brings it to 5 and loads an ad.
     */
    public void createInterstitial() {
        interstitialAd = new InterstitialAd(this);
        int counter = prefs.getInt(KEY, 0);
        counter++;
        prefs.edit().putInt(KEY, counter).commit();
        if (counter >= 5) {
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    closeStore();
                }
            });
            loadInterstitial();
        }
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        // The counter resets only when an ad is actually shown, so the next ad waits for another
        // five openings. If no ad is loaded (below the threshold or still loading), back just
        // closes the store.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            prefs.edit().putInt(KEY, 0).commit();
        } else {
            closeStore();
        }
    }

    private void closeStore() {
        finish();
    }
}
