// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

/**
 * Events of an ad loaded by an AdLoader. The stand-in only ever calls onAdFailedToLoad.
 */
public abstract class AdListener {

    /**
     * The ad was clicked.
     */
    public void F() {
    }

    /**
     * The ad was closed.
     */
    public void m() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void o() {
    }

    public void p() {
    }

    public void t() {
    }
}
