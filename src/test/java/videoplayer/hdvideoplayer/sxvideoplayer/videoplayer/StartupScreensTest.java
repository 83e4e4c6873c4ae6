/*
 * Robolectric tests for the startup flow. The first splash screen fetches app settings over HTTP
 * and, depending on their values, opens the second splash, the third splash or the store page, or
 * it shows a toast and stays. The later splash, thank-you and policy screens each turn button
 * clicks into specific intents. A local AppsServer on a free port serves the default settings, and
 * serveSettingsWith starts a second HTTP server that serves a copy with one key changed.
 * AppSettings and the ad managers keep static state, so setUp resets it before each test and
 * tearDown stops both servers. Navigation is checked through Robolectric's record of started
 * activities, and the main looper is idled until asynchronous work has started one.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import appsserver.AppsServer;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.FirstSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.PolicySplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.SecondSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.ThankyouSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.ThirdSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.HomeActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupScreensTest {
    /**
     * Package whose entry in the settings data is edited, and whose store page the tests expect.
     */
    private static final String PACKAGE = "videoplayer.hdvideoplayer.sxvideoplayer.videoplayer";
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private AppsServer server;
    /**
     * Started only by serveSettingsWith; it stays null in tests that never call it.
     */
    private HttpServer altServer;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        server = new AppsServer(0, AppSettings.appsFolder, AppSettings.settingsPath, AppSettings.moreAppsPath);
        AppSettings.baseUrl = server.baseUrl();
        // Static AppSettings values and ad counters carry over from earlier tests, so each is
        // reset here; showAds false is the mode the permission test later switches away from.
        AppSettings.appList = new ArrayList<>();
        AppSettings.splashCount = 0;
        AppSettings.showAds = false;
        AppSettings.interstitialInterval = 100;
        AppSettings.backPressInterval = 100;
        FallbackInterstitialAdManager.requestCounter = 0;
        InterstitialAdManager.requestCounter = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        // Null when the test never called serveSettingsWith.
        if (altServer != null) {
            altServer.stop(0);
        }
    }

    /** Serves the stand-in's settings for this app with one value changed, and points the app at it. */
    private void serveSettingsWith(String key, Object value) throws Exception {
        // Reads the same data file the AppsServer serves, takes this package's settings object and
        // changes one key, so every other value matches the default server.
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(AppsServer.DATA), StandardCharsets.UTF_8))
                .getJSONObject("settings").getJSONObject(PACKAGE).put(key, value);
        byte[] body = new JSONObject().put("globalappdata", new JSONArray().put(settings)).toString()
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free port; the chosen one is read back from the bound address below.
        altServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so whatever endpoint the app requests gets the same
        // prebuilt body.
        altServer.createContext("/", exchange -> {
            // The request body is drained before replying so the client has finished sending
            // before the response starts.
            exchange.getRequestBody().readAllBytes();
            // Passing the exact length sends a fixed-length response, which closing the stream
            // then completes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        altServer.start();
        AppSettings.baseUrl = "http://127.0.0.1:" + altServer.getAddress().getPort() + "/";
    }

    private static Activity launch() {
        // setup runs create, start and resume, then the looper is idled until the splash has
        // started some activity; tests that expect no navigation build the splash directly
        // instead.
        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        TestMedia.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Only valid for explicit intents, since an implicit one has no component.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void flagTrueLeadsToSecondSplashWhoseGridShowsOnlyTheAllowedApps() {
        // Default server settings lead to SecondSplashActivity, and the first splash finishes
        // itself.
        Activity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SecondSplashActivity.class.getName(), target(next));
        assertTrue(splash.isFinishing());

        // The second splash is built with the intent it was started with, so any extras carry
        // over.
        Activity second = Robolectric.buildActivity(SecondSplashActivity.class, next).setup().get();
        RecyclerView grid = second.findViewById(R.id.recycler_secondapps);
        // The list fills asynchronously, so the looper is idled until the adapter holds the two
        // allowed apps and both rows are laid out; reading children earlier would find none.
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.more_app_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Music Player", "File Manager"), names);
    }

    @Test
    public void flagFalseLeadsToThirdSplashAndAppLiveFalseOpensTheNewAppsStorePage() throws Exception {
        serveSettingsWith("flag", false);
        Activity splash = launch();
        assertEquals(ThirdSplashActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        // The first extra server is stopped before serveSettingsWith replaces the field, since
        // tearDown stops only the one it last holds.
        altServer.stop(0);

        serveSettingsWith("app_live", false);
        splash = launch();
        // With app_live false, the splash opens this package's store page instead of another
        // splash screen.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + PACKAGE, store.getDataString());
        // Idling a further second shows that nothing else is started after the store intent and
        // that the splash stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void serverDownOrAWronglyTypedSettingShowsAToastAndStays() throws Exception {
        // With the main server stopped, the settings request fails: exactly one toast is shown and
        // no screen opens.
        server.stop();
        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        TestMedia.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // A string where the app reads a boolean counts as a settings error, and the toast text
        // must name the offending key.
        serveSettingsWith("app_live", "yes");
        Activity again = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        TestMedia.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("app_live"));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void thirdSplashButtonsGiveTheirIntents() {
        // The developer id goes into the store link as it stands, plus sign included.
        AppSettings.developerId = "Video+Apps";
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();

        third.findViewById(R.id.splash_share).performClick();
        // Share goes through a chooser that wraps an ACTION_SEND carrying the store link as text
        // and an image as stream.
        Intent chooser = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered through a content URI under the package's provider authority, and
        // the file it maps to in the external cache must already exist and be non-empty.
        assertEquals("content://" + PACKAGE + ".provider/external_cache/image.png", image.toString());
        assertTrue(new File(third.getExternalCacheDir(), "image.png").length() > 0);

        third.findViewById(R.id.splash_rate).performClick();
        assertEquals(STORE + PACKAGE, shadowOf(third).getNextStartedActivity().getDataString());
        third.findViewById(R.id.splash_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Video+Apps",
                shadowOf(third).getNextStartedActivity().getDataString());
        third.findViewById(R.id.splash_policy).performClick();
        assertEquals(PolicySplashActivity.class.getName(), target(shadowOf(third).getNextStartedActivity()));
        // Going back from the third splash opens the thank-you screen rather than just closing.
        third.onBackPressed();
        assertEquals(ThankyouSplashActivity.class.getName(), target(shadowOf(third).getNextStartedActivity()));
    }

    @Test
    public void thankyouButtonsGiveTheirIntents() {
        ThankyouSplashActivity thanks = Robolectric.buildActivity(ThankyouSplashActivity.class).setup().get();
        // getNextStartedActivity consumes each recorded intent, so each click's intent is checked
        // right after that click.
        thanks.findViewById(R.id.splash_th_rate).performClick();
        assertEquals(STORE + PACKAGE, shadowOf(thanks).getNextStartedActivity().getDataString());
        thanks.findViewById(R.id.splash_th_no).performClick();
        assertEquals(ThirdSplashActivity.class.getName(), target(shadowOf(thanks).getNextStartedActivity()));
        assertTrue(thanks.isFinishing());

        // A fresh screen is built because the first one is already finishing; it starts out not
        // finishing, so the yes click alone is what finishes it.
        ThankyouSplashActivity again = Robolectric.buildActivity(ThankyouSplashActivity.class).setup().get();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.splash_th_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void secondSplashContinueOpensThirdSplash() {
        Activity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        second.findViewById(R.id.splash_letgo).performClick();
        assertEquals(ThirdSplashActivity.class.getName(), target(shadowOf(second).getNextStartedActivity()));
    }

    @Test
    public void grantedPermissionsOpenHomeOrInAdModeMain() {
        // With both storage permissions granted, the start button goes on without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        third.findViewById(R.id.splash_start_btn).performClick();
        // The next screen is started asynchronously after the click, so the looper is idled until
        // it appears.
        TestMedia.idleUntil(() -> shadowOf(third).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), target(shadowOf(third).getNextStartedActivity()));

        // Turning ads on switches the same button's target from HomeActivity to MainActivity.
        AppSettings.showAds = true;
        third.findViewById(R.id.splash_start_btn).performClick();
        TestMedia.idleUntil(() -> shadowOf(third).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), target(shadowOf(third).getNextStartedActivity()));
    }

    @Test
    public void policyScreenLoadsThePolicyPageAndGoesBackByTheUpArrow() {
        AppSettings.policyUrl = "https://example.org/policy.html";
        PolicySplashActivity policy = Robolectric.buildActivity(PolicySplashActivity.class).setup().get();
        WebView page = policy.findViewById(R.id.acc_policy);
        assertEquals(AppSettings.policyUrl, shadowOf(page).getLastLoadedUrl());
        // a link that no installed app handles only shows a toast
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the client handled the URL itself, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:policy@example.org"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        // An ordinary web link returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/terms.html"));
        // The up arrow arrives as the home menu item and finishes the screen.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }
}
