/*
 * Robolectric tests of the interstitial, app-open and native ad flows on the splash screens, each
 * run against its own AppsServer. setUp resets the static settings, the request counters and the
 * slots of both singleton managers, because statics outlive a single test in a shared sandbox.
 * Each test loads slots and idles the main looper so the load callbacks land. It then acts on a
 * screen and reads which activity started next or which slots are filled.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import appsserver.AppsServer;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.FirstSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.SecondSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.ThankyouSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.ThirdSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppOpenManager;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Started in setUp and stopped in tearDown, so there is one server per test.
     */
    private AppsServer server;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // The server's address is read back through baseUrl() and stored as AppSettings.baseUrl
        // before any screen is built.
        server = new AppsServer(0, AppSettings.appsFolder, AppSettings.settingsPath, AppSettings.moreAppsPath);
        AppSettings.baseUrl = server.baseUrl();
        // Intervals of 1 and counters at 0 make the ad decisions the same in every test, whatever
        // tests ran before.
        AppSettings.interstitialInterval = 1;
        AppSettings.backPressInterval = 1;
        InterstitialAdManager.requestCounter = 0;
        FallbackInterstitialAdManager.requestCounter = 0;
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance();
        // The slots start empty, so only the loads each test makes can fill them.
        interstitials.firstAd = interstitials.secondAd = interstitials.thirdAd = null;
        FallbackInterstitialAdManager fallback = FallbackInterstitialAdManager.getInstance();
        fallback.firstAd = fallback.secondAd = fallback.thirdAd = null;
    }

    @After
    public void tearDown() {
        // Stopping the server here frees it before the next test's setUp starts a new one.
        server.stop();
    }

    @Test
    public void backPressShowsTheFirstFilledSlotOnceThenReloadsIt() {
        AppSettings.fbInterstitialAdUnitId = "interstitial-unit-2";
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.loadFirstAd(third);
        manager.loadSecondAd(third);
        // Load results arrive as main-looper tasks; idling runs them, so both slots hold ads
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd first = manager.firstAd;
        InterstitialAd second = manager.secondAd;
        assertNotNull(first);
        assertNotNull(second);

        // With the first and second slots filled, a back press uses the first: it goes on to
        // ThankyouSplashActivity, empties the first slot and leaves the second as it was. After
        // the next idle the first slot holds a newly loaded ad.
        third.onBackPressed();
        assertEquals(ThankyouSplashActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertNull(manager.firstAd);
        assertSame(second, manager.secondAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.firstAd);
        assertNotSame(first, manager.firstAd);

        // Showing the second ad by hand starts no screen, so the back-press continuation ran only
        // once and is not tied to any other ad.
        second.show(third);
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void anAdThatFailsToShowStillLetsTheCallerGoOn() {
        AppSettings.fbInterstitialAdUnitId = "interstitial-unit-2";
        AppSettings.interstitialAdUnitId = "interstitial-unit";
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        FallbackInterstitialAdManager fallback = FallbackInterstitialAdManager.getInstance();
        manager.loadFirstAd(third);
        manager.loadSecondAd(third);
        manager.loadThirdAd(third);
        // All six slots of both managers are loaded, so each showAd call below has an ad to try.
        fallback.loadFirstAd(third);
        fallback.loadSecondAd(third);
        fallback.loadThirdAd(third);
        shadowOf(Looper.getMainLooper()).idle();

        // the stand-in fails to show an ad over a screen that is finishing
        third.finish();
        int[] wentOn = {0};
        // Each round makes one call on each manager, and both continuations must run: the count is
        // 2 after round 1, 4 after round 2 and 6 after round 3. The third slots are empty
        // afterwards.
        for (int slot = 1; slot <= 3; slot++) {
            manager.showAd(third, () -> wentOn[0]++);
            fallback.showAd(third, () -> wentOn[0]++);
            assertEquals(2 * slot, wentOn[0]);
        }
        assertNull(manager.thirdAd);
        assertNull(fallback.thirdAd);
    }

    @Test
    public void emptyUnitIdLeavesTheSlotsEmptySoContinueGoesOnAtOnce() {
        // With an empty unit ID, the three loads and the idle leave every slot of the fallback
        // manager null.
        AppSettings.interstitialAdUnitId = "";
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        FallbackInterstitialAdManager manager = FallbackInterstitialAdManager.getInstance();
        manager.loadFirstAd(second);
        manager.loadSecondAd(second);
        manager.loadThirdAd(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.firstAd);
        assertNull(manager.secondAd);
        assertNull(manager.thirdAd);

        // With no ad to show, the continue button starts ThirdSplashActivity at once.
        second.findViewById(R.id.splash_letgo).performClick();
        assertEquals(ThirdSplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** ProcessLifecycleOwner is a static that earlier tests leave started, so this test gets a sandbox of its own. */
    @Test
    @Config(instrumentedPackages = "androidx.lifecycle")
    public void appOpenAdIsShownWhenTheFirstActivityStarts() throws Exception {
        // Reads MyApplication's private static appOpenManager and that object's private loadTime
        // by reflection.
        Field managerField = MyApplication.class.getDeclaredField("appOpenManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(null);
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Idling first runs any pending main-looper work, so the 0 below means nothing has set
        // loadTime yet, not that the work is still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, loadTime.getLong(manager));

        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Once FirstSplashActivity is set up and the looper idles, loadTime holds a non-zero
        // value.
        assertNotEquals(0L, loadTime.getLong(manager));
    }

    @Test
    public void nativeAdHeadlineFillsTheScreensAdContainers() {
        AppSettings.nativeAdUnitId = "native-unit";
        Activity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        Activity smallThird = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        // Qualifiers set here apply only to activities built afterwards, so smallThird keeps the
        // default height while largeThird gets a screen 1300dp tall.
        RuntimeEnvironment.setQualifiers("h1300dp");
        Activity largeThird = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Every screen's container holds exactly one inflated ad, whose headline is the loaded
        // ad's text.
        for (Activity screen : new Activity[]{second, smallThird, largeThird}) {
            LinearLayout container = screen.findViewById(R.id.native_ad_container);
            assertEquals(1, container.getChildCount());
            assertEquals("Sample ad", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
        }
        LinearLayout small = smallThird.findViewById(R.id.native_ad_container);
        // The small screen shows the ad's image and hides the media view; the tall screen hides
        // the image and puts one child in the media view.
        assertEquals(View.GONE, small.findViewById(R.id.ad_media).getVisibility());
        assertNotNull(((ImageView) small.findViewById(R.id.ad_image)).getDrawable());
        LinearLayout large = largeThird.findViewById(R.id.native_ad_container);
        assertEquals(View.GONE, large.findViewById(R.id.ad_image).getVisibility());
        assertEquals(1, ((ViewGroup) large.findViewById(R.id.ad_media)).getChildCount());
    }
}
