/*
 * Hosts VideoFolderFragment in the folderFrame container. Back presses count toward interstitial
 * ads on the same counter as the other screens.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import ads.InterstitialAdManager;
import app.folder.VideoFolderFragment;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

public class FolderActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // The shared counter rises by one per press; every backPressInterval-th press shows the ad
        // and finishes once it is dismissed.
        InterstitialAdManager.getInstance().requestCounter++;
        if (InterstitialAdManager.getInstance().requestCounter % AppSettings.backPressInterval == 0) {
            InterstitialAdManager.getInstance().showAd(FolderActivity.this, new InterstitialAdManager.InterstitialDismissListener() {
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
        setContentView(R.layout.activity_folder);

        // Runs on every creation, including recreation after a configuration change, so each time
        // a new fragment replaces whatever the frame holds.
        FragmentTransaction fragmentmanager = getSupportFragmentManager().beginTransaction();
        fragmentmanager.replace(R.id.folderFrame, new VideoFolderFragment());
        fragmentmanager.commit();

    }
}
