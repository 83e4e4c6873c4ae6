/*
 * Takes the result of one InterstitialAdManager load for its first slot: a loaded ad goes into
 * firstAd with a content callback attached, and a failed load leaves the slot null so showAd moves
 * on to the next slot.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FirstAdLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Activity activity;
    FirstAdLoadCallback(InterstitialAdManager manager, Activity activity) { this.manager = manager; this.activity = activity; }
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.firstAd = ad;
        Log.i("TAG", "onAdLoaded 1");
        // The content callback keeps this object so it can reach the manager and activity to
        // reload this slot.
        manager.firstAd.setFullScreenContentCallback(new FirstAdContentCallback(this));

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("TAG", "The ad 1 Load Error.");
        manager.firstAd = null;
    }
}
