/*
 * Stands in for the Google Mobile Ads SDK (Play Services ads, legacy API): there is no ad network
 * here, so the banner view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad view inflated from a layout.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing: no ad network is reachable from here.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
