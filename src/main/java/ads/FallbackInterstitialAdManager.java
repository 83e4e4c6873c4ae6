/*
 * Keeps up to three preloaded interstitial ads in one shared instance and shows them in a fixed
 * order. Each load method starts an asynchronous load, and its callback fills one slot. When that
 * ad is dismissed or fails to show, its content callback clears the slot, loads the same slot
 * again, then calls and clears the pending dismiss listener. The load methods must run before
 * showAd; until a load succeeds, showAd calls the listener at once.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

/**
 * Same slot rules as InterstitialAdManager, but every load passes AppSettings.interstitialAdUnitId
 * instead of AppSettings.fbInterstitialAdUnitId.
 */
public class FallbackInterstitialAdManager {
    private static FallbackInterstitialAdManager instance;
    /**
     * Null until a load succeeds, and set back to null when a load fails, the ad is dismissed or
     * it fails to show.
     */
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public InterstitialAd thirdAd;
    public static int requestCounter = 0;
    /**
     * Set by showAd and cleared after one call, either by a content callback or by showAd itself
     * when no slot is filled.
     */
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
        // The completion listener is empty, so the load below starts without waiting for
        // initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Call for ads
        Log.e("app_fb_banner","==============="+AppSettings.interstitialAdUnitId);
        InterstitialAd.load(
                activity,
                AppSettings.interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new FallbackFirstAdLoadCallback(this,activity)
        );
    }

    // Load Third ad
    public void loadThirdAd(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Call for ads
        InterstitialAd.load(
                activity,
                AppSettings.interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new FallbackThirdAdLoadCallback(this,activity)
        );
    }

    // Load second ad
    public void loadSecondAd(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Call for ads
        Log.e("app_fb_banner","==============="+AppSettings.interstitialAdUnitId);
        InterstitialAd.load(
                activity,
                AppSettings.interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new FallbackSecondAdLoadCallback(this,activity)
        );
    }

    // Show ad with listener
    public void showAd(Activity activity, FallbackDismissListener listener) {
        // Stored before showing, because the content callback, not this method, calls the listener
        // once the ad closes.
        this.dismissListener = listener;
        // Slots are checked first, second, third: with firstAd null and the other two loaded,
        // secondAd is shown and thirdAd stays for a later call.
        if (firstAd != null) {
            firstAd.show(activity);
        } else if (secondAd != null) {
            secondAd.show(activity);
        } else if (thirdAd != null) {
            thirdAd.show(activity);
        } else {
            // With no ad ready the caller goes on at once; a null listener is never called.
            if (listener != null) {
                listener.onDismissed();
                dismissListener = null;
            }
        }
    }
}
