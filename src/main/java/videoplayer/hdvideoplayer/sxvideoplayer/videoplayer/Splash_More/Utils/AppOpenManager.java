/*
 * Tracks the foreground activity through activity lifecycle callbacks and also observes the whole
 * process lifecycle. Each time the process reaches ON_START, when the app comes to the foreground,
 * it requests an app open ad for the recorded activity and shows it as soon as it loads.
 * currentActivity is the shared state: set when an activity starts or resumes and cleared when one
 * is destroyed. No ad is kept between foreground entries; each one triggers a fresh load.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;

    /**
     * Registering both observers here means creating the object is the only setup needed;
     * MyApplication does this in its onCreate.
     */
    public AppOpenManager(MyApplication myApplication) {
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an app open ad and shows it as soon as it has loaded.
     */

    private void loadAd(Activity activity) {
        // A new callback is built for each load and replaces the one stored in the field.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Load time in milliseconds since the epoch.
                loadTime = (new Date()).getTime();

                // The ad is shown at once on the activity passed to loadAd instead of being stored
                // for later.
                showAd(ad, activity);
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        // Requests a portrait app open ad with a default AdRequest.
        AppOpenAd.load(activity, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Shows the given app open ad on the activity.
     */
    public void showAd(AppOpenAd appOpenAd, Activity activity) {
        // The callback is attached before show so it is in place when full-screen content starts.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });

        appOpenAd.show(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference on destruction so the manager does not keep a destroyed activity.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Runs on the process-wide ON_START and loads an ad for whatever activity was last recorded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        loadAd(currentActivity);
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also updates the reference, keeping it on the activity in front.
        currentActivity = activity;
    }

}
