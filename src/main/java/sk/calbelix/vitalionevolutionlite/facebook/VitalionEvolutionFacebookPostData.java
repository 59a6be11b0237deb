/*
 * Builds the share data for the game. The link points to the Google Play listing of the running
 * package, and a successful post rewards 500 genes at most once per day, tracked by a timestamp in
 * the default shared preferences.
 */
package sk.calbelix.vitalionevolutionlite.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class VitalionEvolutionFacebookPostData extends FacebookPostData {

	public VitalionEvolutionFacebookPostData(final Activity activity) {
		setLink("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		setOnPostToWallListener(new FacebookPostData.OnPostToWallListener() {
			
			@Override
			public void onSuccess() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				// A missing timestamp reads as 0, so the first successful share always passes the
				// check below.
				long lastShare = prefs.getLong(FacebookActivity.SHARE_TIME, 0);
				long now = System.currentTimeMillis();
				if(now - lastShare > 86400000) {
					Resources.getInstance().increaseGenes(new Resources.Gene(500));
				}
				// The timestamp is written after every success, rewarded or not, so the day counts
				// from the latest share. Errors and cancels leave it untouched.
				prefs.edit().putLong(FacebookActivity.SHARE_TIME, System.currentTimeMillis()).commit();
				
			}
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}

}
