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

import java.util.Date;

/**
 * Tracks the latest started or resumed activity so a load triggered from onStart has an activity
 * to use.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private s4.a_2 appOpenAd = null;
    private s4.a_2.a_3 loadCallback;
    private Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load; 0 until one loads.
     */
    private long loadTime = 0;

    /**
     * Registering for activity callbacks here means currentActivity follows every activity from
     * the moment the application is created.
     */
    public AppOpenManager(MyApplication myApplication) {
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an app open ad and shows it as soon as it has loaded.
     */

    private void loadAd(Activity activity) {
        loadCallback = new s4.a_2.a_3() {

            @Override
            public void a(LoadAdError loadAdError) {
            }

            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void b(s4.a_2 ad) {
                loadTime = (new Date()).getTime();

                showAd(ad, activity);
            }
        };
        AdRequest request = new AdRequest.Builder().c();
        // 1 = portrait orientation
        s4.a_2.a(activity, "YOUR_APP_OPEN_AD_UNIT_ID", request, 1, loadCallback);
    }

    /**
     * Shows the given app open ad on the activity.
     */
    public void showAd(s4.a_2 appOpenAd, Activity activity) {
        appOpenAd.b(new FullScreenContentCallback() {

            @Override
            public void b() {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            }

            @Override
            public void e() {
            }
        });

        appOpenAd.c(activity);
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
        // Cleared on any destroy, not only when the current activity is the one destroyed.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Uses whichever activity the lifecycle callbacks recorded last.
        loadAd(currentActivity);
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

}
