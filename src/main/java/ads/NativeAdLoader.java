package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

/**
 * Loads one native ad using the "app_ad_native" value (AppSettings.contactUrl) and binds it into
 * a container, as SecondSplashActivity.loadNativeAd does. Both forms use R.layout.abc_admob_small:
 * the large one shows the ad's media in the media view, the small one hides the media view and
 * shows the first image instead. The container is changed only after an ad arrives, so on failure
 * it keeps its current content.
 */
public class NativeAdLoader {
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

    public void loadNativeAd(Activity activity, ViewGroup nativeAdLayout) {
        showNativeAd(activity, nativeAdLayout);
    }

    public void loadLargeAd(Activity activity, ViewGroup nativeAdLayout) {
        showNativeAd(activity, nativeAdLayout);
    }

    public void loadSmallAd(Activity activity, ViewGroup nativeAdLayout) {
        showSmallNativeAd(activity, nativeAdLayout);
    }

    private void loadAd(final Activity activity, final ViewGroup nativeAdLayout, final boolean large) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, AppSettings.contactUrl);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                // Any exception while binding is caught and logged, so a malformed ad leaves the
                // container untouched.
                try {

                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImage = adView.findViewById(R.id.ad_image);
                    if (large) {
                        // The media view shows the ad's media, so the image view is not needed.
                        adView.setMediaView(mediaView);
                        mainImage.setVisibility(View.GONE);
                    } else {
                        // The media view is hidden, and the first image is shown in its place instead.
                        adView.setImageView(mainImage);
                        mediaView.setVisibility(View.GONE);
                        mainImage.setImageDrawable(nativeAd.g().get(0).a());
                    }

                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
                    ((TextView) adView.getBodyView()).setText(nativeAd.c());
                    ((Button) adView.getCallToActionView()).setText(nativeAd.d());

                    // Optional assets are hidden when missing: the icon gives its space up, the
                    // others keep it.
                    if (nativeAd.f() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.h() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.h());
                    }

                    if (nativeAd.j() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.j());
                    }

                    if (nativeAd.i() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.i().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.b() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    adView.setNativeAd(nativeAd);

                    // Clearing first keeps a single ad in the container.
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.a().loadAd(new AdRequest.Builder().c());
    }
}
