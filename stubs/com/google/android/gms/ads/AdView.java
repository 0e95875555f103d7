package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads SDK's banner view: a view group that layouts hold and that stays
 * empty, so takes no room, since no ad server answers a load.
 */
public class AdView extends FrameLayout {

    public AdView(final Context context) {
        super(context);
    }

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the SDK.
     */
    public void loadAd(final AdRequest adRequest) {
        // no ad server: nothing is delivered
    }
}
