// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package x4;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told how an interstitial load ended (InterstitialAdLoadCallback in the SDK).
 */
public abstract class b_2 {

    /**
     * The load failed.
     */
    public void a(LoadAdError loadAdError) {
    }

    /**
     * The ad loaded.
     */
    public void b(a_2 ad) {
    }
}
