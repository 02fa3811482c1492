// Stand-in for Google Mobile Ads (play-services-ads is not served by the registry); it serves no ads.
package com.google.android.gms.ads;

/** The stand-in never calls these: no ad loads and none fails. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
