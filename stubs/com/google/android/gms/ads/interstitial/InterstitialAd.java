package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad: a load never delivers one, since there is no
 * ad server, so the callback is never called and callers keep their "not ready" branch.
 */
public abstract class InterstitialAd {

    /**
     * Never calls back, unlike the SDK.
     */
    public static void load(final Context context, final String adUnitId, final AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        // no ad server: nothing is loaded
    }

    public abstract void show(Activity activity);
}
