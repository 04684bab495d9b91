/*
 * Stand-in for the Google Mobile Ads interstitial. No ad ever loads, so isLoaded is always false
 * and callers go on as they do when an ad is missing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
