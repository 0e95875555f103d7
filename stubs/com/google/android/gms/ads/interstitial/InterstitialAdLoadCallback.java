package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for the Mobile Ads SDK's load callback of a full-screen ad.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(final InterstitialAd interstitialAd) {
    }
}
