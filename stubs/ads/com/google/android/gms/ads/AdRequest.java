/*
 * Stands in for the Google Mobile Ads SDK (Play Services ads, legacy API): there is no ad network
 * here, so a request carries nothing.
 */
package com.google.android.gms.ads;

/**
 * An ad request, made with {@link Builder}.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
