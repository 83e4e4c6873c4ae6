/*
 * Smoke run rather than an assertion test: it starts the local apps server on a free port, points
 * AppSettings at it, launches the first splash screen and prints the application class, that
 * screen and, if one is started, the screen it opens next. It fails only if something throws.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appsserver.AppsServer;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity.FirstSplashActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric, against the apps-server stand-in on this
 * machine, and prints each screen it reaches. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl is set before any activity is built
        // so the app talks to this server.
        AppsServer server = new AppsServer(0, AppSettings.appsFolder, AppSettings.settingsPath, AppSettings.moreAppsPath);
        try {
            AppSettings.baseUrl = server.baseUrl();
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            TestMedia.setUp();
            Activity screen = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            TestMedia.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An implicit intent has no component and cannot be built as an activity here, so only
            // the intent is printed.
            if (next == null || next.getComponent() == null) {
                System.out.println(next == null ? "stays on " + screen.getClass().getSimpleName() : "opens " + next);
                return;
            }
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + Robolectric.buildActivity(nextClass, next).setup().get().getClass().getSimpleName());
        } finally {
            // Stops the server even when the launch throws, so its port and threads do not outlive
            // the run.
            server.stop();
        }
    }
}
