// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A loaded native ad. The stand-in's ads have a headline, a body, a call to action and images;
 * the optional assets (advertiser, icon, price, star rating, store) are null.
 */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<Image> images;

    public NativeAd(String headline, String body, String callToAction, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }

    /**
     * The advertiser, or null.
     */
    public String getAdvertiser() {
        return null;
    }

    /**
     * The body text.
     */
    public String getBody() {
        return body;
    }

    /**
     * The call to action.
     */
    public String getCallToAction() {
        return callToAction;
    }

    /**
     * The headline.
     */
    public String getHeadline() {
        return headline;
    }

    /**
     * The icon, or null.
     */
    public Image getIcon() {
        return null;
    }

    /**
     * The images.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * The price, or null.
     */
    public String getPrice() {
        return null;
    }

    /**
     * The star rating, or null.
     */
    public Double getStarRating() {
        return null;
    }

    /**
     * The store, or null.
     */
    public String getStore() {
        return null;
    }

    /**
     * One image asset of an ad.
     */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
