// Stand-in for Google Mobile Ads (play-services-ads is not served by the registry); it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads nothing and never calls the listener, unlike Google Mobile Ads.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /** Never loaded, so callers never show it. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
