/*
 * Stands in for the Google Mobile Ads SDK (Play Services ads, legacy API): there is no ad network
 * here.
 */
package com.google.android.gms.ads;

/**
 * Receives ad events; subclasses override the ones they need.
 */
public abstract class AdListener {

    /**
     * Called when the user closes a shown ad.
     */
    public void onAdClosed() {
    }
}
