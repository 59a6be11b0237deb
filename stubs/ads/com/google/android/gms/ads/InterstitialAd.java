/*
 * Stands in for the Google Mobile Ads SDK (Play Services ads, legacy API with
 * new InterstitialAd(Context)): there is no ad network here. An ad counts as loaded once it has an
 * ad unit id, and showing it closes it at once, as a user closing the ad would.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad: set an ad unit id and a listener, load, then show when loaded.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Without an ad unit id nothing is loaded.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An ad is shown once; the listener then hears it closed.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
