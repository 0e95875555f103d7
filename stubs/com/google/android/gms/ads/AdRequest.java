package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad request, which is not served here: it carries nothing, since
 * no ad server is reached.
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
