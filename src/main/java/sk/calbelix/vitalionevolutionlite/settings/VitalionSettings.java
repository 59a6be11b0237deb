/*
 * Builds the settings screen from the XML resource and wires its rows. The music and sound
 * switches mute or unmute SoundsManager as soon as they change. Three speed and size rows open
 * seek-bar dialogs whose value is stored under the row's key. Two action rows either reset the
 * game after a confirmation or reset the tutorials at once. Music follows this activity's resume
 * and pause, and isNetworkAvailable is a static helper that needs no instance.
 */
package sk.calbelix.vitalionevolutionlite.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

/**
 * Settings screen from res/xml/settings.xml, kept in the default shared preferences. The scene's
 * preference listener applies speed, sizes and merging time; music and sounds are applied here.
 * The colour row opens CustomColor through its intent.
 */
public class VitalionSettings extends PreferenceActivity {

    /**
     * Keys of the two action rows, looked up with findPreference; findPreference returns null for
     * a key missing from settings.xml, and setting its listener would then fail in onCreate.
     */
    private static final String RESET_GAME = "resetGame";
    private static final String RESET_TUTORIALS = "resetTutorials";

    /**
     * Set in onCreate and read by the seek-bar dialogs, which can only open after onCreate has
     * run.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The switch's new value says whether music is on, so it is negated for the muted flag:
        // switching music off passes true. Returning true lets the preference store the new value.
        findPreference(EvolutionScene.MUSIC).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SoundsManager.setMusicMuted(!(Boolean) newValue);
                return true;
            }
        });
        // Same negation for sound effects.
        findPreference(EvolutionScene.SOUNDS).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SoundsManager.setSoundMuted(!(Boolean) newValue);
                return true;
            }
        });

        // Defaults are positions on the 0 to 200 seek bar used while nothing is stored yet: speed
        // starts at 100, both sizes at 150.
        setSeekBarDialog(EvolutionScene.VITALION_SPEED, 100);
        setSeekBarDialog(EvolutionScene.VITALION_SIZE, 150);
        setSeekBarDialog(EvolutionScene.BUTTON_SIZE, 150);

        findPreference(RESET_GAME).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(VitalionSettings.this);
                builder.setMessage("Your vitalions, XP, genes, food and purchases will be lost. Reset the game?");
                // Only the Reset button acts. The reset goes through the scene held by
                // ResourceManager, so that scene must already be set while this screen is open.
                builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResourceManager.getInstance().scene.resetWallpaper();
                    }
                });
                // A null listener makes Cancel only dismiss the dialog.
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return true;
            }
        });
        // Unlike the game reset, this row asks for no confirmation.
        findPreference(RESET_TUTORIALS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                TutorialManager.resetTutorials();
                return true;
            }
        });
    }

    /**
     * A click on the row opens a dialog with a 0 to 200 percent seek bar, starting at the stored
     * value or the game's default. OK stores it under the key, where the scene's listener picks it up.
     */
    private void setSeekBarDialog(final String key, final int defaultValue) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final SeekBar seekBar = new SeekBar(VitalionSettings.this);
                seekBar.setMax(200);
                // A stored value above 200 shows at the bar's maximum, because SeekBar clamps
                // progress to max.
                seekBar.setProgress(prefs.getInt(key, defaultValue));

                ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(VitalionSettings.this);
                builder.setTitle(preference.getTitle());
                builder.setView(seekBar);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bar's position is read only here, so Cancel or back leaves the
                        // stored value unchanged.
                        prefs.edit().putInt(key, seekBar.getProgress()).commit();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return true;
            }
        });
    }

    /**
     * onResume and onPause mirror each other, so music plays while settings are in front and stops
     * when this screen goes to the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SoundsManager.resumeMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundsManager.pauseMusic();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
