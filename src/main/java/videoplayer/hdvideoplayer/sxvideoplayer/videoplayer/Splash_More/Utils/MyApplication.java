package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.o_2;

import d2.m_2;
import d2.n_2;

import w4.c_2;

/**
 * Holds process-wide statics; they are set in onCreate and stay null until then.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    public static Context appContext;
    private n_2 requestQueue;
    private static MyApplication instance;
    private static SharedPreferences sharedPreferences;
    private static AppOpenManager appOpenManager;

    public static SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before instance, appContext and sharedPreferences are assigned, so nothing it does
        // at construction can rely on them.
        appOpenManager = new AppOpenManager(this);
        o_2.a(this, new c_2() {
            @Override
            public void a(w4.b_2 initializationStatus) {

            }
        });
        instance = MyApplication.this;
        x0.a_2.k(this);
        appContext = getApplicationContext();
        // Uses one private preferences file for the whole app; getPreferences returns null until
        // this line has run.
        sharedPreferences = appContext.getSharedPreferences("Equalizers", Context.MODE_PRIVATE);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public n_2 getRequestQueue() {
        // Created lazily on first use and reused afterwards.
        if (requestQueue == null) {
            requestQueue = e2.m_2.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(m_2<T> req, String tag) {
        // A null or empty tag falls back to TAG, the simple class name.
        req.N(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }
}
