/*
 * Takes the result of one interstitial load for the fallback manager's second slot: a loaded ad is
 * stored in secondAd with a content callback that reloads this slot after it closes, and a failed
 * load leaves the slot null.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FallbackSecondAdLoadCallback extends InterstitialAdLoadCallback {
    final FallbackInterstitialAdManager manager;
    final Activity activity;

    FallbackSecondAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.secondAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        manager.secondAd.setFullScreenContentCallback(new FallbackSecondAdContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        // No retry starts here, so the slot stays empty until loadSecondAd is called again.
        manager.secondAd = null;
    }
}
