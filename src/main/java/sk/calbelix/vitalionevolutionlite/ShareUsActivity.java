/*
 * Shows one dialog offering to share the game on Facebook, and closes the activity whichever way
 * that dialog ends. The activity sets no layout of its own, so the dialog is its whole interface.
 * Each of the share, decline and cancel paths calls finish, so the activity never stays open
 * behind a dismissed dialog.
 */
package sk.calbelix.vitalionevolutionlite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import sk.calbelix.vitalionevolutionlite.facebook.FacebookActivity;
import sk.calbelix.vitalionevolutionlite.facebook.VitalionEvolutionFacebookPostData;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

public class ShareUsActivity extends ManagedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertDialog.Builder alert = new ManagedAlertDialog.Builder(this);

        alert.setMessage("Do you enjoy caring for vitalions?\nif you do, show your friends and we will reward you with 500 genes.");

        alert.setNegativeButton("Maybe later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUsActivity.this.finish();
                    }
                });

        alert.setPositiveButton("Share",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The share is started before finish, with this activity as the context
                        // for both the share call and the post data.
                        FacebookActivity.share(ShareUsActivity.this, new VitalionEvolutionFacebookPostData(ShareUsActivity.this));
                        ShareUsActivity.this.finish();
                    }
                });

        // A back press or a touch outside dismisses the dialog without any button, so this
        // listener closes the activity on that path as well.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareUsActivity.this.finish();
            }
        });
        alert.show();
    }

}
