/*
 * Shows a launcher screen with a native ad sized to the display and five buttons: share, rate,
 * privacy policy, more apps and start. Start opens MainActivity when AppSettings.showAds is set
 * and HomeActivity otherwise. On Android M and later this happens only after storage permissions
 * are granted. Each start press bumps the static FallbackInterstitialAdManager.requestCounter, and
 * when it lands on a multiple of AppSettings.interstitialInterval an interstitial is shown first
 * and navigation waits for its dismissal. Back presses are counted the same way against
 * backPressInterval before ThankyouSplashActivity opens, and sharing writes a banner image into
 * the external cache and hands it to a chooser.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.HomeActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.MainActivity;

public class ThirdSplashActivity extends AppCompatActivity {

    /**
     * Bound in onCreate from the aa_activity_thirdsplash layout; each gets a click listener there.
     */
    private ImageView shareBtn, rateBtn, policyBtn, moreBtn;
    private ImageView startBtn;
    /**
     * Rewritten on every share with the URI of the freshly written image.
     */
    private Uri shareUri;

    /**
     * Used by the rate and more-apps buttons; if no installed app can handle the ACTION_VIEW
     * intent, a toast is shown instead of letting ActivityNotFoundException escape.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the banner to image.png in the external cache, replacing any earlier copy, then
     * shares it with the store link as text. If the file can't be written, a toast says so.
     */
    private void shareAppImage() {
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.mipmap.banner);
        // The fixed file name means each share overwrites the previous image rather than piling up
        // copies.
        File file = new File(this.getExternalCacheDir() + "/" + "image.png");

        // Try-with-resources closes the stream on success and failure alike; any exception returns
        // before the intent is built, so nothing is shared from a partial file.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            Toast.makeText(this, " unable to share image", Toast.LENGTH_LONG).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The store link is built from the package name, e.g. package "a.b" gives
        // ...details?id=a.b.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());


        // On M and later a content URI comes from FileProvider, whose authority here is the
        // package name plus ".provider"; older versions hand over a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);

        } else {
            shareUri = Uri.fromFile(file);

        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }


    /**
     * Asks for read and write storage through Dexter; the listener runs once the user has
     * answered. Only option "1" leads anywhere, and it repeats the pre-M branch of the start
     * button, so both copies must be changed together.
     */
    public void requestStoragePermissionAndOpen(final String option) {
        Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // When any permission is refused the screen simply stays as it is.
                if (!report.areAllPermissionsGranted()) {
                } else {
                    if (option.equals("1")) {
                        // showAds selects the destination: MainActivity when true, HomeActivity
                        // when false.
                        if (AppSettings.showAds) {
                            // The counter is static, so it keeps counting across screens; with
                            // interval 3, presses raise it to 1, 2, 3 and only the third shows an
                            // ad.
                            FallbackInterstitialAdManager.requestCounter++;
                            if (FallbackInterstitialAdManager.requestCounter % AppSettings.interstitialInterval == 0) {
                                // Navigation sits inside onDismissed so the next screen starts
                                // only after the ad is closed.
                                FallbackInterstitialAdManager.getInstance().showAd(ThirdSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        startActivity(new Intent(ThirdSplashActivity.this, MainActivity.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(ThirdSplashActivity.this, MainActivity.class));
                            }
                        } else {
                            FallbackInterstitialAdManager.requestCounter++;
                            if (FallbackInterstitialAdManager.requestCounter % AppSettings.interstitialInterval == 0) {
                                FallbackInterstitialAdManager.getInstance().showAd(ThirdSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        startActivity(new Intent(ThirdSplashActivity.this, HomeActivity.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(ThirdSplashActivity.this, HomeActivity.class));
                            }
                        }
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // Lets the system permission dialog go ahead without showing a custom rationale
                // first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never leaves this screen directly; it always
        // leads to ThankyouSplashActivity, with an ad first whenever
        // InterstitialAdManager.requestCounter reaches a multiple of backPressInterval.
        InterstitialAdManager.requestCounter++;
        if (InterstitialAdManager.requestCounter % AppSettings.backPressInterval == 0) {
            InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.InterstitialDismissListener() {
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(ThirdSplashActivity.this, ThankyouSplashActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(this, ThankyouSplashActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_thirdsplash);


        // Reads the default display's size in pixels to pick the native ad layout.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Taller than 1200 px gets the large ad, e.g. 1920 px is large and 800 px is small.
        if (metrics.heightPixels > 1200)
            NativeAdLoader.getInstance().loadLargeAd(this, findViewById(R.id.native_ad_container));
        else
            NativeAdLoader.getInstance().loadSmallAd(this, findViewById(R.id.native_ad_container));

        shareBtn = findViewById(R.id.splash_share);
        rateBtn = findViewById(R.id.splash_rate);
        policyBtn = findViewById(R.id.splash_policy);
        moreBtn = findViewById(R.id.splash_more);
        startBtn = findViewById(R.id.splash_start_btn);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppImage();
            }
        });


        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });
        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app policy screen rather than an external link.
                Intent intent = new Intent(ThirdSplashActivity.this, PolicySplashActivity.class);
                startActivity(intent);
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store developer page from AppSettings.developerId.
                openUrl("https://play.google.com/store/apps/developer?id=" + AppSettings.developerId);
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below M storage permissions are granted at install time, so the same navigation
                // runs directly without a runtime request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermissionAndOpen("1");
                } else {
                    if (AppSettings.showAds) {
                        FallbackInterstitialAdManager.requestCounter++;
                        if (FallbackInterstitialAdManager.requestCounter % AppSettings.interstitialInterval == 0) {
                            FallbackInterstitialAdManager.getInstance().showAd(ThirdSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                @Override
                                public void onDismissed() {
                                    startActivity(new Intent(ThirdSplashActivity.this, MainActivity.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(ThirdSplashActivity.this, MainActivity.class));
                        }
                    } else {
                        FallbackInterstitialAdManager.requestCounter++;
                        if (FallbackInterstitialAdManager.requestCounter % AppSettings.interstitialInterval == 0) {
                            FallbackInterstitialAdManager.getInstance().showAd(ThirdSplashActivity.this, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                @Override
                                public void onDismissed() {
                                    startActivity(new Intent(ThirdSplashActivity.this, HomeActivity.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(ThirdSplashActivity.this, HomeActivity.class));
                        }
                    }
                }
            }
        });
    }
}
