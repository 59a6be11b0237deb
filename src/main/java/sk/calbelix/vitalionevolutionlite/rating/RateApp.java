/*
 * Decides when to open the rating screen. The constructor stores the first-run time once.
 * promptDialog opens RateActivity only if the rated flag is unset, more than five days have passed
 * since that time, and a network connection is up.
 */
package sk.calbelix.vitalionevolutionlite.rating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

public class RateApp {
	/**
	 * 5 days × 24 h × 3600 s × 1000 ms = 432,000,000.
	 */
	static final long FIVE_DAYS_IN_MILLIES = 432000000;
	public static final String FIRST_RUN_TIME = "firstRunTime"; 
	public static final String FIRST_RUN_TIME_SAVED = "saved";
	public static final String RATED = "rated";
	private Context context;
	private SharedPreferences prefs;
	
	public RateApp(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The saved flag guards the write, so later constructions keep the earliest recorded time.
		if(!prefs.getBoolean(FIRST_RUN_TIME_SAVED, false)) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putLong(FIRST_RUN_TIME, System.currentTimeMillis());
			prefsEditor.putBoolean(FIRST_RUN_TIME_SAVED, true);
			prefsEditor.commit();
		}
	}

	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public void promptDialog() {
		if(!prefs.getBoolean(RATED, false)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			long millies = calendar.getTimeInMillis();
			// A missing first-run time defaults to now, which gives a difference of 0 and so no
			// prompt. The test is strict: exactly five days after the first run is not enough, but
			// one millisecond more is.
			long firstRunTimeInMillies = prefs.getLong(FIRST_RUN_TIME, millies);
			if(millies - firstRunTimeInMillies > FIVE_DAYS_IN_MILLIES) {
				if(isNetworkAvailable()) {
					showDialog();
				}
			}
		}
	}
	
	public void showDialog() {
		Intent intent = new Intent(context, RateActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
