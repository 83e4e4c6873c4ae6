/*
 * Lazily creates one shared loader, and each show or load call starts a fresh ad request; nothing
 * is cached between calls. The large or small flag goes from the public entry points into loadAd
 * and then into the loaded callback. That callback inflates the layout, binds every asset into it
 * and only then swaps it into the caller's container. Loading runs asynchronously, so the
 * container keeps whatever it held until an ad arrives.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

/**
 * Loads one native ad using the "app_ad_native" value (AppSettings.nativeAdUnitId) and binds it
 * into a container. Both forms use R.layout.abc_admob_small: the large one shows the ad's media in
 * the media view, the small one hides the media view and shows the first image instead.
 */
public class NativeAdLoader {
    /**
     * Created on the first getInstance call and kept for the life of the process. The loader holds
     * no other state.
     */
    private static NativeAdLoader instance;

    public static NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void showNativeAd(Activity activity, ViewGroup nativeAdLayout) {
        loadAd(activity, nativeAdLayout, true);
    }

    public void showSmallNativeAd(Activity activity, ViewGroup nativeAdLayout) {
        loadAd(activity, nativeAdLayout, false);
    }

    /**
     * loadNativeAd and loadLargeAd both give the same large form as showNativeAd, and loadSmallAd
     * gives the small form.
     */
    public void loadNativeAd(Activity activity, ViewGroup nativeAdLayout) {
        showNativeAd(activity, nativeAdLayout);
    }

    public void loadLargeAd(Activity activity, ViewGroup nativeAdLayout) {
        showNativeAd(activity, nativeAdLayout);
    }

    public void loadSmallAd(Activity activity, ViewGroup nativeAdLayout) {
        showSmallNativeAd(activity, nativeAdLayout);
    }

    /**
     * The container is changed only after an ad arrives, so on failure it keeps its current
     * content.
     */
    private void loadAd(final Activity activity, final ViewGroup nativeAdLayout, final boolean large) {

        // The ad unit id is read each time a request is built, so a change to
        // AppSettings.nativeAdUnitId applies from the next call.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AppSettings.nativeAdUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                // Any exception while binding is caught and logged, so a malformed ad leaves the
                // container untouched.
                try {

                    // Inflated without a parent, so the view gets no layout params from the
                    // container until addView attaches it. The cast needs the layout's root to be
                    // a NativeAdView.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImage = adView.findViewById(R.id.ad_image);
                    if (large) {
                        // The media view shows the ad's media, so the image view is not needed.
                        adView.setMediaView(mediaView);
                        mainImage.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImage);
                        // The media view is hidden, and the first image is shown in its place instead.
                        mediaView.setVisibility(View.GONE);
                        // Only the first image of the list is shown. When the list is empty, get
                        // throws here and the catch below leaves the container as it was.
                        mainImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                    }

                    // Each asset view is registered with the ad view so the SDK knows which view
                    // shows which asset. The casts below need these ids to be a TextView, Button,
                    // ImageView and RatingBar in the layout.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

                    // Headline, body and call to action are set without a null check, unlike the
                    // optional assets below.
                    Button callToActionView = (Button) adView.getCallToActionView();
                    callToActionView.setText(nativeAd.getCallToAction());

                    // Optional assets are hidden when missing.
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    // Missing price, store, rating and advertiser use INVISIBLE to keep their
                    // layout space. A missing icon uses GONE and gives its space up.
                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }

                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }

                    // The rating arrives as a Double and is shown on the RatingBar as a float.
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

//        Setting an Ad native
                    adView.setNativeAd(nativeAd);

                    // Binding finishes before the view is attached. Clearing first keeps a single
                    // ad in the container.
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(adView);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

        // Video options keep their defaults and reach the loader only through the NativeAdOptions
        // built below.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // These callbacks only log or defer to the base class and do not change the screen.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicks and closes are logged at error level under the tag "Admob Native".
                Log.e("Admob Native", "native click : ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Admob Native", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load is not retried. Another attempt happens only when a caller asks
                // again.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        }).build();

        // Sends one request per call. If a caller asks again while a load is pending, a second
        // load starts, and whichever ad arrives later replaces the earlier one in the container.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
