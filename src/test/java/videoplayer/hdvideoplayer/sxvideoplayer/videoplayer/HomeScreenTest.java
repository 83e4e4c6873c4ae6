/*
 * Checks that each home button opens the right screen. HomeActivity leads to the plain library
 * screens when ads are off, and MainActivity leads to their _1 ad-mode screens when ads are on.
 * Each opened screen is then built as well, and the fallback manager's request counter is checked
 * across both rounds.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.FallbackInterstitialAdManager;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.AllFolder_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.AllVideo_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.Setting_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.VideoTimeline_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.AllVideoListActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.FolderActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.HomeActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.MainActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.SettingsActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.TimelineListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The button order matches the order of the screens passed to assertButtonsOpen.
     */
    private static final int[] BUTTONS = {R.id.allVideos, R.id.folderVideo, R.id.timelineVideo, R.id.btnSetting};

    @Before
    public void setUp() {
        TestMedia.setUp();
        // The interval and the counter are reset, so the final count depends only on this test.
        AppSettings.interstitialInterval = 100;
        FallbackInterstitialAdManager.requestCounter = 0;
    }

    private static void assertButtonsOpen(Class<? extends Activity> home, Class<?>... screens) {
        Activity activity = Robolectric.buildActivity(home).setup().get();
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each click is checked against the screen at the same index. getNextStartedActivity
            // also takes that intent off the queue, so the next button's result is read fresh.
            activity.findViewById(BUTTONS[i]).performClick();
            Class<?> opened = screens[i];
            assertEquals(opened.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Builds the opened screen too, so a screen that cannot start fails this test.
            Robolectric.buildActivity(opened.asSubclass(Activity.class)).setup();
        }
    }

    @Test
    public void buttonsOpenTheLibraryScreensOrTheirAdModeTwins() {
        AppSettings.showAds = false;
        assertButtonsOpen(HomeActivity.class, AllVideoListActivity.class, FolderActivity.class,
                TimelineListActivity.class, SettingsActivity.class);
        AppSettings.showAds = true;
        assertButtonsOpen(MainActivity.class, AllVideo_1Activity.class, AllFolder_1Activity.class,
                VideoTimeline_1Activity.class, Setting_1Activity.class);
        // Both rounds together, eight clicks and eight screens built, must leave the counter at
        // exactly 8.
        assertEquals(8, FallbackInterstitialAdManager.requestCounter);
    }
}
