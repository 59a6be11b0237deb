/*
 * Shows the credits screen with four image buttons. Two buttons open web pages in the browser, one
 * shares the game through FacebookActivity, and one opens the rating dialog from RateApp. The rate
 * button is hidden and disabled once the RATED preference is true. Every click first checks
 * network availability and shows a toast instead of acting when offline.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.facebook.FacebookActivity;
import sk.calbelix.vitalionevolutionlite.facebook.VitalionEvolutionFacebookPostData;
import sk.calbelix.vitalionevolutionlite.rating.RateApp;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedToast;

public class CreditsFragment extends ManagedFragment implements View.OnClickListener {
	
	private ImageView calbelix;
	private ImageView like;
	private ImageView share;
	private ImageView rate;

	@Override
	public View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.credits, container, false);
		
		like = (ImageView)view.findViewById(R.id.likeButton);
		share = (ImageView)view.findViewById(R.id.shareButton);
		rate = (ImageView)view.findViewById(R.id.rateButton);
		calbelix = (ImageView)view.findViewById(R.id.calbelixButton);
		
		// RATED defaults to false, so the rate button stays visible until a rating is recorded.
		// This check runs only when the view is created.
		boolean rated = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(RateApp.RATED, false);
		
		if (rated) {
			rate.setEnabled(false);
			rate.setVisibility(View.INVISIBLE);
		}
		
		// All four buttons share this fragment as their listener, and onClick tells them apart by
		// view id.
		like.setOnClickListener(this);
		share.setOnClickListener(this);
		rate.setOnClickListener(this);
		calbelix.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		Intent browserIntent;
		// Used both for the network check and for the rating dialog.
		RateApp rateApp = new RateApp(activity);
		// This check guards every branch of the switch, so none of the four actions starts without
		// a network.
		if (rateApp.isNetworkAvailable()) {
			switch (v.getId()) {
			case R.id.likeButton:
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio"));
				activity.startActivity(browserIntent);
				break;
			case R.id.shareButton:
				// The post data carries the success listener that grants the once-a-day gene
				// reward.
				FacebookActivity.share(activity, new VitalionEvolutionFacebookPostData(activity));
				break;
			case R.id.rateButton:
				rateApp.showDialog();
				break;
			case R.id.calbelixButton:
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
				activity.startActivity(browserIntent);
				break;
			}
		}
		else {
			ManagedToast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}

}
