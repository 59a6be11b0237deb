package sk.calbelix.vitalionevolutionlite.facebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import sk.calbelix.vitalionevolutionlite.ManagedActivity;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

/**
 * Stand-in for Facebook's feed dialog. The real dialog needs Facebook's sign-in service, which is
 * not rebuilt here: this activity shows the link and asks whether to post it. "Share" counts as a
 * successful post (onSuccess); "Cancel" or back is onCancel. Either way the activity then finishes.
 */
public class FacebookActivity extends ManagedActivity {

    /**
     * Preference key of the time of the last successful share, in milliseconds.
     */
    public static final String SHARE_TIME = "shareTime";

    /**
     * The data carries a listener, which cannot travel in an Intent, so it is handed over here.
     */
    private static FacebookPostData postData;

    public static void share(Activity activity, FacebookPostData data) {
        postData = data;
        activity.startActivity(new Intent(activity, FacebookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FacebookPostData data = postData;
        // Started again without share (e.g. after the process was killed): nothing to post.
        if (data == null) {
            finish();
            return;
        }

        ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(this);
        builder.setMessage("Post this link to your wall?\n" + data.getLink());
        builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postData = null;
                data.getOnPostToWallListener().onSuccess();
                FacebookActivity.this.finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postData = null;
                data.getOnPostToWallListener().onCancel();
                FacebookActivity.this.finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                postData = null;
                data.getOnPostToWallListener().onCancel();
                FacebookActivity.this.finish();
            }
        });
        builder.show();
    }
}
