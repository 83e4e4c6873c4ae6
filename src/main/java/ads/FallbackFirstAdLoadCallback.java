/*
 * Takes the result of one interstitial load for the fallback manager's first slot: a loaded ad
 * goes into firstAd with a content callback attached, and a failed load leaves the slot null so
 * showAd skips it.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FallbackFirstAdLoadCallback extends InterstitialAdLoadCallback {
    final FallbackInterstitialAdManager manager;
    final Activity activity;
    FallbackFirstAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) { this.manager = manager; this.activity = activity; }
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.firstAd = ad;
        Log.i("TAG", "onAdLoaded 1");
        // The content callback keeps this object so it can reach the same manager and activity
        // when it reloads this slot.
        manager.firstAd.setFullScreenContentCallback(new FallbackFirstAdContentCallback(this));

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("TAG", "The ad 1 Load Error.");
        manager.firstAd = null;
    }
}
