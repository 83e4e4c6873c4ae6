/*
 * Start screen with four buttons leading to all videos, folders, a timeline and settings. Each tap
 * adds to the shared FallbackInterstitialAdManager counter and shows an interstitial on every
 * interstitialInterval-th tap; the target screen opens only after that ad is dismissed.
 * AppSettings.showAds does not decide whether ads run here. It picks which set of screens opens:
 * the _1 activities when true, the others when false. The native ad's size depends on the screen
 * height.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.AllFolder_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.AllVideo_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.Setting_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.VideoTimeline_1Activity;

public class HomeActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Uses the InterstitialAdManager counter, which is separate from the
        // FallbackInterstitialAdManager counter the buttons use. With an interval of 2, every
        // second back press shows the ad before finishing.
        InterstitialAdManager.getInstance().requestCounter++;
        if (InterstitialAdManager.getInstance().requestCounter % AppSettings.backPressInterval == 0) {

            InterstitialAdManager.getInstance().showAd(HomeActivity.this, new InterstitialAdManager.InterstitialDismissListener() {
                @Override
                public void onDismissed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Heights over 1200 pixels get the full native ad, and 1200 or less get the small one; for
        // example, 1280 gets the full ad and 1184 the small one.
        if (displayMetrics.heightPixels > 1200) {
            NativeAdLoader.getInstance().showNativeAd(this, findViewById(R.id.native_ad_container));
        } else {
            NativeAdLoader.getInstance().showSmallNativeAd(this, findViewById(R.id.native_ad_container));
        }
        findViewById(R.id.allVideos).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Both branches increment the same counter and test it the same way, so how often
                // the ad shows does not change with showAds; only the destination does. With
                // interstitialInterval 4, taps one to three open the screen at once, and the
                // fourth shows the ad first. The interval must be nonzero because it is the
                // divisor.
                if (AppSettings.showAds) {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        // The screen is started inside onDismissed, so it opens only after the
                        // interstitial closes.
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, AllVideo_1Activity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, AllVideo_1Activity.class));
                    }
                } else {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, AllVideoListActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, AllVideoListActivity.class));
                    }
                }
            }
        });

        // All four buttons share one counter, so taps on different buttons add up. With interval
        // 3, tapping all videos, then timeline, then this button shows the ad on this third tap.
        findViewById(R.id.folderVideo).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Opens AllFolder_1Activity when showAds is true, FolderActivity otherwise.
                if (AppSettings.showAds) {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, AllFolder_1Activity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, AllFolder_1Activity.class));
                    }
                } else {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, FolderActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, FolderActivity.class));
                    }
                }
            }
        });
        // Opens VideoTimeline_1Activity when showAds is true, TimelineListActivity otherwise, with
        // the same ad check as the other buttons.
        findViewById(R.id.timelineVideo).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (AppSettings.showAds) {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, VideoTimeline_1Activity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, VideoTimeline_1Activity.class));
                    }
                }
                else{
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, TimelineListActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, TimelineListActivity.class));
                    }
                }
            }
        });

        // Opens Setting_1Activity when showAds is true, SettingsActivity otherwise.
        findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (AppSettings.showAds) {
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, Setting_1Activity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, Setting_1Activity.class));
                    }

                }else{
                    FallbackInterstitialAdManager.getInstance().requestCounter++;
                    if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                        FallbackInterstitialAdManager.getInstance().showAd(HomeActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                    }
                }
            }
        });

    }
}
