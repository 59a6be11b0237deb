/*
 * Shows a rate prompt as soon as the activity is created and finishes the activity whichever way
 * the prompt closes. Only the Rate button writes RateApp.RATED to the default preferences and then
 * sends an ACTION_VIEW intent for the store page named by the app's own package.
 */
package sk.calbelix.vitalionevolutionlite.rating;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import sk.calbelix.vitalionevolutionlite.ManagedActivity;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

/**
 * Activity that hosts the rate prompt started by RateApp. "Rate" marks the game rated and opens
 * its store page; "Later" or back only closes the prompt.
 */
public class RateActivity extends ManagedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(this);
        builder.setMessage("Do you enjoy caring for vitalions?\nPlease take a moment to rate the game.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the flag is already stored before the store page
                // opens and this activity finishes.
                PreferenceManager.getDefaultSharedPreferences(RateActivity.this).edit()
                        .putBoolean(RateApp.RATED, true).commit();
                // The market URI is built from getPackageName, so it always points at whichever
                // package this build is installed as.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                RateActivity.this.finish();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RateActivity.this.finish();
            }
        });
        // Back dismisses the dialog through onCancel; without this listener the activity would
        // stay open with no dialog on it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RateActivity.this.finish();
            }
        });
        builder.show();
    }
}
