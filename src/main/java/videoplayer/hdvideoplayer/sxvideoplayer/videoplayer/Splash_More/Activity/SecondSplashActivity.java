/*
 * Shows a grid of other apps and a button that moves on to ThirdSplashActivity. Entries come from
 * the "moreapp" array, filtered by the comma-separated AppSettings.firstAppIds. The filtered list
 * is cached in the static AppSettings.appList and reused on later visits unless it is empty or the
 * visit counter splashCount hits a multiple of 10. Tapping the button bumps the fallback
 * interstitial manager's requestCounter and shows an interstitial on every interstitialInterval-th
 * tap before opening ThirdSplashActivity. This activity is never finished when moving on, and Back
 * is ignored.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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
import ads.NativeAdLoader;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.MyApplication;

public class SecondSplashActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageView letGoButton;

    /**
     * Filled from firstAppIds in onCreate and read only with contains while parsing the response.
     */
    List<String> allowedAppIds;
    List<String> loadedAppIds = new ArrayList<>();
    private ArrayList<AppItem> moreAppList = new ArrayList<>();
    public String requestTag = "volly_req";

    /**
     * GETs the list from baseUrl + appsFolder + moreAppsPath through MyApplication's queue, tagged
     * with requestTag, and rebuilds the grid from the response.
     */
    private void loadMoreApps() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppSettings.baseUrl + AppSettings.appsFolder + AppSettings.moreAppsPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                JSONArray jsonArray = responseObject.getJSONArray("moreapp");

                                // Entries keep server order. A missing key in any entry throws and
                                // the catch drops the rest of the array, but entries already added
                                // stay shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    final String appId = object.getString("id");
                                    final String appName = object.getString("appname");
                                    final String appImage = object.getString("appimage");
                                    final String appLink = object.getString("applink");

                                    loadedAppIds.add(appId);
                                    // The match is exact and case-sensitive: with firstAppIds
                                    // "5,9", id "9" is kept but "09" or " 9" is not.
                                    if (allowedAppIds.contains(appId)) {

                                        AppItem appItem = new AppItem();
                                        appItem.setAppId(appId);
                                        appItem.setAppName(appName);
                                        appItem.setAppImage(appImage);
                                        appItem.setAppLink(appLink);

                                        moreAppList.add(appItem);

                                        // An entry whose appimage value equals this package name,
                                        // ignoring case, is removed again right after being added.
                                        if (getPackageName().equalsIgnoreCase(appImage)) {
                                            moreAppList.remove(appItem);
                                        }

                                        // The static list becomes this activity's moreAppList, and
                                        // a new adapter is bound after each kept entry, so the
                                        // last pass leaves the full filtered list on screen.
                                        AppSettings.appList = moreAppList;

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

                        // Failures are only logged. The grid stays empty and AppSettings.appList
                        // is left as it was, so an empty cache is fetched again on the next visit.
                        VolleyLog.d("", "Error: " + error.getMessage());

                    }
                });

        //  Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Loads one native ad using the "app_ad_native" value (AppSettings.nativeAdUnitId). The container
     * is changed only after an ad arrives, so on failure it keeps its current content.
     */
    public void loadNativeAd(final LinearLayout nativeAdLayout) {
        NativeAdLoader.getInstance().showSmallNativeAd(this, nativeAdLayout);
    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_secondsplash);

        // The native ad request starts before the list is set up, so both load side by side.
        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        loadNativeAd(nativeAdContainer);

        String moreAppListIds = AppSettings.firstAppIds;
        // split(",") keeps any spaces around ids, so the list must be written without them; an
        // empty firstAppIds gives one empty id that matches nothing real.
        String[] sponsorsArray = moreAppListIds.split(",");

        allowedAppIds = new ArrayList<>();
        // Arrays.asList returns a fixed-size view of the array, which replaces the empty list made
        // on the line above.
        allowedAppIds = Arrays.asList(sponsorsArray);

        recyclerView = findViewById(R.id.recycler_secondapps);
        letGoButton = findViewById(R.id.splash_letgo);
        recyclerView.setFocusable(false);
        // Three columns, scrolling vertically.
        layoutManager = new GridLayoutManager(SecondSplashActivity.this, 3, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        letGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial is shown on every n-th tap.
                FallbackInterstitialAdManager.getInstance().requestCounter++;
                // With interstitialInterval 3, taps 3, 6 and 9 show the ad and open
                // ThirdSplashActivity only after it is dismissed; all other taps open it at once.
                // The counter lives in the manager singleton, so it carries over between visits.
                if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {

                    FallbackInterstitialAdManager.getInstance().showAd(SecondSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                        @Override
                        public void onDismissed() {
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

        // The count is static, so it persists across visits in the process. For example, visit 10
        // fetches again even with a cached list, while visits 11 to 19 reuse it.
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
