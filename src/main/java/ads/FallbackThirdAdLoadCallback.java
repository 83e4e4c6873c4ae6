/*
 * Takes the result of one interstitial load for the fallback manager's third slot: a loaded ad is
 * stored in thirdAd with a content callback that reloads this slot after it closes, and a failed
 * load leaves the slot null.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FallbackThirdAdLoadCallback extends InterstitialAdLoadCallback {
    final FallbackInterstitialAdManager manager;
    final Activity activity;

    FallbackThirdAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.thirdAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        manager.thirdAd.setFullScreenContentCallback(new FallbackThirdAdContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        // No retry starts here, so the slot stays empty until loadThirdAd is called again.
        manager.thirdAd = null;
    }
}
