// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

/**
 * Events of a full-screen (interstitial or app open) ad being shown.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
