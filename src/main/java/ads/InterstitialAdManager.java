package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.o_2;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

/**
 * Three ad slots, each filled by its own load callback and reset to null when that ad fails to
 * load, is dismissed or fails to show.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    public x4.a_2 firstAd;
    public x4.a_2 secondAd;
    public x4.a_2 thirdAd;
    public static int requestCounter = 0;
    InterstitialDismissListener dismissListener;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    // Listener for when the ad is dismissed
    public interface InterstitialDismissListener {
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
        x4.a_2.a(
                activity,
                AppSettings.moreAppsTitle,
                new AdRequest.Builder().c(),
                new FirstAdLoadCallback(this,activity)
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
                AppSettings.moreAppsTitle,
                new AdRequest.Builder().c(),
                new ThirdAdLoadCallback(this,activity)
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
        x4.a_2.a(
                activity,
                AppSettings.moreAppsTitle,
                new AdRequest.Builder().c(),
                new SecondAdLoadCallback(this,activity)
        );
    }

    // Show ad with listener
    public void showAd(Activity activity, InterstitialDismissListener listener) {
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
