package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.MoreAppsAdapter;

import ads.FallbackInterstitialAdManager;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.MyApplication;

/**
 * More-apps grid with a native ad and a continue button that leads to ThirdSplashActivity. Back is
 * disabled here.
 */
public class SecondSplashActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageView letGoButton;

    /**
     * Ids taken from "app_first_app_list"; only response entries whose id is in this list are
     * shown.
     */
    List<String> allowedAppIds;
    List<String> loadedAppIds = new ArrayList<>();
    private ArrayList<AppItem> moreAppList = new ArrayList<>();
    public String requestTag = "volly_req";

    /**
     * GET request. The response holds a "moreapp" array of objects with id, appname, appimage and
     * applink.
     */
    private void loadMoreApps() {

        // Method 0: GET
        StringRequest stringRequest = new StringRequest(0,
                AppSettings.baseUrl + AppSettings.appsFolder + AppSettings.moreAppsPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response2) {
                        if (response2 != null) {
                            try {
                                JSONObject object2 = new JSONObject(response2);

                                JSONArray jsonArray = object2.getJSONArray("moreapp");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    final String appId = object.getString("id");
                                    final String appName = object.getString("appname");
                                    final String appImage = object.getString("appimage");
                                    final String appLink = object.getString("applink");

                                    loadedAppIds.add(appId);
                                    // Matching is exact. With "4, 7" in settings the second id
                                    // becomes " 7", so it never matches an entry with id "7".
                                    if (allowedAppIds.contains(appId)) {

                                        AppItem appItem = new AppItem();
                                        appItem.setAppId(appId);
                                        appItem.setAppName(appName);
                                        appItem.setAppImage(appImage);
                                        appItem.setAppLink(appLink);

                                        moreAppList.add(appItem);

                                        if (getPackageName().equalsIgnoreCase(appImage)) {
                                            moreAppList.remove(i);
                                        }

                                        // AppSettings.appList refers to this same list, which is
                                        // what later visits reuse without a network call.
                                        AppSettings.appList = moreAppList;

                                        // The adapter is rebuilt after each accepted entry, so the
                                        // grid grows one item per allowed entry.
                                        adapter = new MoreAppsAdapter(SecondSplashActivity.this, AppSettings.appList);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setAdapter(adapter);

                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Errors are only logged. The list stays as it was, and if it is still
                        // empty the next visit loads again.
                        VolleyLog.d("", "Error: " + error.getMessage());

                    }
                });

        //  Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Loads one native ad using the "app_ad_native" value (AppSettings.contactUrl). The container
     * is changed only after an ad arrives, so on failure it keeps its current content.
     */
    public void loadNativeAd(final LinearLayout nativeAdLayout) {

        AdLoader.Builder builder = new AdLoader.Builder(this, AppSettings.contactUrl);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                // Any exception while binding is caught and logged, so a malformed ad leaves the
                // container untouched.
                try {

                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImage = adView.findViewById(R.id.ad_image);
                    adView.setImageView(mainImage);
                    // The media view is hidden, and the first image is shown in its place instead.
                    mediaView.setVisibility(View.GONE);
                    mainImage.setImageDrawable(unifiedNativeAd.g().get(0).a());

                    NativeAdView unifiedNativeAdView = adView;
                    unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                    unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                    unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                    unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                    unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                    unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                    unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                    unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

                    ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.e());
                    ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.c());

                    Button callToActionView = (Button) unifiedNativeAdView.getCallToActionView();
                    callToActionView.setText(unifiedNativeAd.d());

                    // Optional assets are hidden when missing.
                    if (unifiedNativeAd.f() == null) {
                        unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                                unifiedNativeAd.f().a());
                        unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    }

                    // Missing price, store, rating and advertiser use INVISIBLE to keep their
                    // layout space. A missing icon uses GONE and gives its space up.
                    if (unifiedNativeAd.h() == null) {
                        unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.h());
                    }

                    if (unifiedNativeAd.j() == null) {
                        unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.j());
                    }

                    if (unifiedNativeAd.i() == null) {
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) unifiedNativeAdView.getStarRatingView())
                                .setRating(unifiedNativeAd.i().floatValue());
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.b() == null) {
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.b());
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

//        Setting an Ad native
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);

                    // Binding finishes before the view is attached. Clearing first keeps a single
                    // ad in the container.
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(unifiedNativeAdView);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .a();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .a();

        builder.withNativeAdOptions(adOptions);

        // These callbacks only log or defer to the base class and do not change the screen.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void F() {
                super.F();
                Log.e("Admob Native", "native click : ");
            }

            @Override
            public void m() {
                super.m();
                Log.e("Admob Native", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void o() {
                super.o();
            }

            @Override
            public void p() {
                super.p();
            }

            @Override
            public void t() {
                super.t();
            }
        }).a();

        adLoader.loadAd(new AdRequest.Builder().c());

    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_secondsplash);

        LinearLayout nativeExitContainer = findViewById(R.id.native_ad_container);
        loadNativeAd(nativeExitContainer);

        String MoreAppListIds = AppSettings.loadingText;
        // For example, "4,7,12" gives ["4","7","12"]. The list from Arrays.asList is fixed-size.
        String[] sponsorsArray = MoreAppListIds.split(",");

        allowedAppIds = new ArrayList<>();
        allowedAppIds = Arrays.asList(sponsorsArray);

        recyclerView = findViewById(R.id.recycler_secondapps);
        letGoButton = findViewById(R.id.splash_letgo);
        recyclerView.setFocusable(false);
        layoutManager = new GridLayoutManager(SecondSplashActivity.this, 3, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        letGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial is shown on every n-th tap.
                FallbackInterstitialAdManager.getInstance().requestCounter++;
                // For example, with interstitialInterval 3, taps 3, 6 and 9 show the ad. The
                // counter lives on the shared singleton, so other users of it advance the same
                // count. A value of 0 throws ArithmeticException on the first tap.
                if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {

                    FallbackInterstitialAdManager.getInstance().showAd(SecondSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                        @Override
                        public void onDismissed() {
                            // Navigation happens only once the ad is dismissed. This activity is
                            // not finished, so it stays below ThirdSplashActivity.
                            Intent intent = new Intent(SecondSplashActivity.this, ThirdSplashActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {

                    Intent intent = new Intent(SecondSplashActivity.this, ThirdSplashActivity.class);
                    startActivity(intent);
                }

            }
        });

        // splashCount is static and lives for the process. Visits 1–9 reuse a non-empty cached
        // list, and visit 10 fetches again.
        AppSettings.splashCount = AppSettings.splashCount + 1;

        // The list is reloaded when empty and on every tenth visit.
        if (AppSettings.appList.size() != 0 && AppSettings.splashCount % 10 != 0) {
            adapter = new MoreAppsAdapter(SecondSplashActivity.this, AppSettings.appList);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            loadMoreApps();
        }

    }

}
