// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told how an interstitial load ended.
 */
public abstract class InterstitialAdLoadCallback {

    /**
     * The load failed.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * The ad loaded.
     */
    public void onAdLoaded(InterstitialAd ad) {
    }
}
