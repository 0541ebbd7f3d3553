// Stand-in for the ad library's AdListener: the stand-in InterstitialAd never loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The library's AdListener also has onAdClosed and onAdFailedToLoad; this stub has only this
     * one.
     */
    public void onAdLoaded() {
    }
}
