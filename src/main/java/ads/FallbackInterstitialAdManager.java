package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.o_2;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

/**
 * Same slot rules as InterstitialAdManager, but every load passes AppSettings.feedbackUrl instead
 * of AppSettings.moreAppsTitle.
 */
public class FallbackInterstitialAdManager {
    private static FallbackInterstitialAdManager instance;
    public x4.a_2 firstAd;
    public x4.a_2 secondAd;
    public x4.a_2 thirdAd;
    public static int requestCounter = 0;
    FallbackDismissListener dismissListener;

    public static FallbackInterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new FallbackInterstitialAdManager();
        }
        return instance;
    }

    // Listener for when the ad is dismissed
    public interface FallbackDismissListener {
        void onDismissed();
    }

    // Load first ad
    public void loadFirstAd(Activity activity) {
        o_2.a(activity, new w4.c_2() {
            @Override
            public void a(w4.b_2 initializationStatus) {
            }
        });

        // Call for ads
        Log.e("app_fb_banner","==============="+AppSettings.feedbackUrl);
        // The callback keeps this activity, and every reload after dismissal or a failed show uses
        // it.
        x4.a_2.a(
                activity,
                AppSettings.feedbackUrl,
                new AdRequest.Builder().c(),
                new FallbackFirstAdLoadCallback(this,activity)
        );
    }

    // Load Third ad
    public void loadThirdAd(Activity activity) {
        o_2.a(activity, new w4.c_2() {
            @Override
            public void a(w4.b_2 initializationStatus) {
            }
        });

        // Call for ads
        x4.a_2.a(
                activity,
                AppSettings.feedbackUrl,
                new AdRequest.Builder().c(),
                new FallbackThirdAdLoadCallback(this,activity)
        );
    }

    // Load second ad
    public void loadSecondAd(Activity activity) {
        o_2.a(activity, new w4.c_2() {
            @Override
            public void a(w4.b_2 initializationStatus) {
            }
        });

        // Call for ads
        Log.e("app_fb_banner","==============="+AppSettings.feedbackUrl);
        x4.a_2.a(
                activity,
                AppSettings.feedbackUrl,
                new AdRequest.Builder().c(),
                new FallbackSecondAdLoadCallback(this,activity)
        );
    }

    // Show ad with listener
    public void showAd(Activity activity, FallbackDismissListener listener) {
        // Stored first so the content callback of whichever slot runs can notify and clear it.
        this.dismissListener = listener;
        // Only the first non-null slot, in order first, second, third, is used per call.
        if (firstAd != null) {
            firstAd.d(activity);
        } else if (secondAd != null) {
            secondAd.d(activity);
        } else if (thirdAd != null) {
            thirdAd.d(activity);
        } else {
            // With all slots empty the listener runs at once and the caller goes on; with a null
            // listener nothing happens.
            if (listener != null) {
                listener.onDismissed();
                dismissListener = null;
            }
        }
    }
}
