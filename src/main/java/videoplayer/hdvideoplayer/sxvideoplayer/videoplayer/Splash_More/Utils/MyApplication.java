/*
 * Application subclass whose onCreate runs once per process before any activity. It creates the
 * AppOpenManager, starts the Mobile Ads SDK, and stores the instance, the application context and
 * the "Equalizers" SharedPreferences in static fields so any code can reach them. It also hands
 * out one Volley request queue, built on first use.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    public static Context appContext;
    private RequestQueue requestQueue;
    private static MyApplication instance;
    private static SharedPreferences sharedPreferences;
    /**
     * Kept in a static field because its constructor registers it for lifecycle events for the
     * life of the process.
     */
    private static AppOpenManager appOpenManager;

    /**
     * Returns null until onCreate has run.
     */
    public static SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
        // The completion listener does nothing, so later code does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        instance = MyApplication.this;
        MultiDex.install(this);
        appContext = getApplicationContext();
        sharedPreferences = appContext.getSharedPreferences("Equalizers", Context.MODE_PRIVATE);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built lazily on first use with the application context, and then the same queue is
        // reused for every request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty covers both null and "", so untagged requests share the tag
        // "MyApplication" and can be cancelled together by that tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
