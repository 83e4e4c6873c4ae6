// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * An app open ad. A load with a non-empty ad unit id delivers an ad, an
 * empty one a LoadAdError, on the main thread. Showing reports the ad shown, then dismissed.
 */
public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback callback;

    /**
     * Loads an app open ad; the orientation is ignored.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                } else {
                    loadCallback.onAdLoaded(new AppOpenAd());
                }
            }
        });
    }

    /**
     * Sets the callback told when the ad is shown and dismissed.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad.
     */
    public void show(Activity activity) {
        // No screen is drawn and the activity is never used; both callbacks run inside show before
        // it returns, while the SDK reports dismissal only once the user closes the ad.
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    /**
     * Told how an app open ad load ended.
     */
    public abstract static class AppOpenAdLoadCallback {

        /**
         * The load failed.
         */
        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }

        /**
         * The ad loaded.
         */
        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
