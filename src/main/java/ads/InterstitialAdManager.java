/*
 * Keeps up to three preloaded interstitial ads, all requested with
 * AppSettings.fbInterstitialAdUnitId, in one shared instance. Each load method starts an
 * asynchronous load whose callback fills one slot. showAd shows the first filled slot. After that
 * ad closes or fails to show, its content callback empties the slot, loads it again and calls the
 * stored dismiss listener once.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public InterstitialAd thirdAd;
    public static int requestCounter = 0;
    /**
     * Set by showAd and cleared after one call, either by a content callback or by showAd when
     * nothing is loaded.
     */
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
        // The empty completion listener means the load does not wait for initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Call for ads
        InterstitialAd.load(
                activity,
                AppSettings.fbInterstitialAdUnitId,
                new AdRequest.Builder().build(),
                new FirstAdLoadCallback(this,activity)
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
                AppSettings.fbInterstitialAdUnitId,
                new AdRequest.Builder().build(),
                new ThirdAdLoadCallback(this,activity)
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
        InterstitialAd.load(
                activity,
                AppSettings.fbInterstitialAdUnitId,
                new AdRequest.Builder().build(),
                new SecondAdLoadCallback(this,activity)
        );
    }

    // Show ad with listener
    public void showAd(Activity activity, InterstitialDismissListener listener) {
        // Stored first, because the listener is called later by the content callback of whichever
        // ad is shown.
        this.dismissListener = listener;
        // Slot order is fixed: with only thirdAd loaded, the first two checks fail and thirdAd is
        // shown.
        if (firstAd != null) {
            firstAd.show(activity);
        } else if (secondAd != null) {
            secondAd.show(activity);
        } else if (thirdAd != null) {
            thirdAd.show(activity);
        } else {
            // With all slots empty the caller continues at once instead of waiting for an ad.
            if (listener != null) {
                listener.onDismissed();
                dismissListener = null;
            }
        }
    }
}
