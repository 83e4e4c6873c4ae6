/*
 * On launch, this screen posts the app's package name to the settings endpoint and copies each
 * entry of the "globalappdata" array into the static AppSettings fields. It then either preloads
 * ads and shows an app-open ad, or opens a store page. When the app is live, control runs from
 * onCreate to loadAppSettings, then the Volley response, then a 500 ms delayed task, then
 * loadOpenAd, then the load callback, then showAppOpenAd and finally navigateToNext. AppSettings
 * is the shared state that the later screens read, so they rely on this request having filled it
 * in first.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

public class FirstSplashActivity extends AppCompatActivity {

    private AppOpenAd.AppOpenAdLoadCallback adLoadCallback;


    /**
     * Picks the next screen from AppSettings.showAds as left by the last parsed entry: true opens
     * SecondSplashActivity, the more-apps grid, and false skips straight to ThirdSplashActivity.
     * finish() removes this splash, so Back from the next screen does not come here.
     */
    private void navigateToNext() {
        Intent intent;
        if (AppSettings.showAds){
            intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
        }else {
            intent = new Intent(FirstSplashActivity.this, ThirdSplashActivity.class);
        }
         startActivity(intent);
        finish();
    }

    /**
     * Requests one portrait app-open ad for AppSettings.appOpenAdUnitId. It is called only from
     * the delayed task in the settings response, so the unit id is already filled in.
     */
    private void loadOpenAd(){

         // Both outcomes end in navigateToNext: a failed load goes there directly, and a loaded ad
         // goes there once it is dismissed or fails to show.
         adLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                navigateToNext();

            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                    showAppOpenAd(ad);
            }
        };
        AppOpenAd.load(FirstSplashActivity.this, AppSettings.appOpenAdUnitId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, adLoadCallback);

    }

    /**
     * Views the given URI with ACTION_VIEW. When no app can handle it, only a long toast appears
     * and this activity stays open with nothing further happening.
     */
    private void openUrl(String marketUrl) {
        Uri uri = Uri.parse(marketUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fills AppSettings from the response; for example, "app_acc_policy" lands in policyUrl, which
     * PolicySplashActivity loads as a page.
     */
    public void loadAppSettings() {
        // The POST goes to baseUrl + appsFolder + settingsPath with the packagename field from
        // getParams, so the server's answer is keyed to this app's package.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppSettings.baseUrl + AppSettings.appsFolder + AppSettings.settingsPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            JSONArray jsonArray = jsonObj.getJSONArray("globalappdata");

                            // Each array element overwrites the same static fields, so with
                            // several elements the last one wins. The ad preloads and the appLive
                            // branch below also run once per element.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                // These getters throw on a missing or mistyped key. The catch
                                // below then keeps the fields set so far and shows the error,
                                // and no navigation happens.
                                AppSettings.showAds = object.getBoolean("flag");
                                AppSettings.bannerAdUnitId = object.getString("app_ad_banner");
                                AppSettings.interstitialAdUnitId = object.getString("app_ad_interstitial");

                                AppSettings.nativeAdUnitId = object.getString("app_ad_native");
                                AppSettings.appOpenAdUnitId = object.getString("app_ad_open_ads");

                                // The interstitial spacing is read from the "app_fb_banner" key
                                // and backPressInterval from "app_fb_native_banner". getInt throws
                                // on a value that is not a number, which ends parsing in the
                                // catch.
                                AppSettings.interstitialInterval = object.getInt("app_fb_banner");

                                AppSettings.fbInterstitialAdUnitId = object.getString("app_fb_interstitial");
                                AppSettings.fbNativeAdUnitId = object.getString("app_fb_native");
                                AppSettings.backPressInterval = object.getInt("app_fb_native_banner");
                                AppSettings.fbOnOff = object.getString("app_fb_on_off");
                                AppSettings.accountName = object.getString("app_acc_name");
                                AppSettings.developerId = object.getString("app_acc_link");
                                AppSettings.policyUrl = object.getString("app_acc_policy");
                                // Both are comma-separated id lists. SecondSplashActivity splits
                                // firstAppIds on commas to choose which more-apps entries to show.
                                AppSettings.firstAppIds = object.getString("app_first_app_list");
                                AppSettings.backAppIds = object.getString("app_back_app_list");
                                AppSettings.appLive = object.getBoolean("app_live");
                                AppSettings.newAppPackage = object.getString("newappurl");

                                // These fallback interstitials start loading before the appLive
                                // check, so they are requested even when the user is sent to the
                                // store instead.
                                FallbackInterstitialAdManager.getInstance().loadFirstAd(FirstSplashActivity.this);
                                FallbackInterstitialAdManager.getInstance().loadSecondAd(FirstSplashActivity.this);
                                FallbackInterstitialAdManager.getInstance().loadThirdAd(FirstSplashActivity.this);

                                // When appLive is true, after 500 ms on the main thread the
                                // app-open ad is requested and both interstitial managers preload
                                // their first, second and third ads; navigation then comes only
                                // from the ad callbacks. When it is false, the Play Store page for
                                // newAppPackage opens and this splash is not finished.
                                if (AppSettings.appLive){
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            loadOpenAd();
                                            FallbackInterstitialAdManager.getInstance().loadFirstAd(FirstSplashActivity.this);
                                            FallbackInterstitialAdManager.getInstance().loadSecondAd(FirstSplashActivity.this);
                                            FallbackInterstitialAdManager.getInstance().loadThirdAd(FirstSplashActivity.this);

                                            InterstitialAdManager.getInstance().loadFirstAd(FirstSplashActivity.this);
                                            InterstitialAdManager.getInstance().loadSecondAd(FirstSplashActivity.this);
                                            InterstitialAdManager.getInstance().loadThirdAd(FirstSplashActivity.this);

                                        }
                                    }, 500);
                                }else {
                                    openUrl("https://play.google.com/store/apps/details?id="+AppSettings.newAppPackage);
                                }

                            }


                        } catch (final Exception e) {
                            // A parse failure shows a toast, as a network failure does. The user
                            // stays on this splash: the later screens divide by the intervals
                            // that the response sets.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error or timeout only shows a toast. Nothing retries
                        // afterwards and no navigation happens.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley sends this map as the url-encoded body of the POST.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("packagename", getPackageName());
                return params;
            }
        };
        // This sets a 75000 ms timeout, one retry and a backoff multiplier of 1. The retry timeout
        // becomes 75000 + 75000 × 1 = 150000 ms, so an unresponsive server can hold the splash for
        // about 225 s before the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1));

        // A new request queue is built just for this request, whereas SecondSplashActivity uses
        // MyApplication's shared queue.
        Volley.newRequestQueue(FirstSplashActivity.this).add(stringRequest);
    }

    /**
     * The content callback is attached before show() so that both dismissal and a show failure
     * reach navigateToNext. Reaching the shown state alone moves nowhere.
     */
    public void showAppOpenAd(AppOpenAd appOpenAd) {
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                navigateToNext();

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                navigateToNext();

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.

            }
        });
        appOpenAd.show(FirstSplashActivity.this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_firstsplash);
        // The full-screen flag hides the status bar while the splash is up.
        FirstSplashActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Nothing else on this screen advances the user, so it stays until the request and the ad
        // flow complete.
        loadAppSettings();

    }


}
