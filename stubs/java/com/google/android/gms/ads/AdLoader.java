// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Collections;

/**
 * Loads native ads. For a non-empty ad unit id the stand-in hands the native ad listener one ad
 * with a headline, a body, a call to action and one plain image, and no optional assets; for an
 * empty one it calls the AdListener's onAdFailedToLoad. Both arrive on the main thread.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                    }
                } else if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new NativeAd("Sample ad", "This ad is shown by the ad stand-in.",
                            "Open", Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.LTGRAY)))));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /**
         * The options are dropped here, so video settings never reach the ad, unlike the SDK,
         * which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
