/*
 * Process-wide mutable settings kept in static fields, read and written by any code in the app.
 * The values here are the starting defaults (empty strings, zero intervals, false flags, empty
 * lists) and remain until other code assigns them.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import java.util.ArrayList;

public class AppSettings {
        public static String baseUrl = "https://apps-server.example/";
        public static String appsFolder = "my_apps";
        public static String settingsPath = "/globalsettings.php";
        public static String moreAppsPath = "/globalmoreapp.php";
        public static int splashCount = 0;
        /**
         * ThirdSplashActivity sends the start button to MainActivity when true and HomeActivity
         * when false.
         */
        public static boolean showAds = false;
        public static String bannerAdUnitId = "";
        public static String interstitialAdUnitId = "";
        public static String nativeAdUnitId = "";
        public static String appOpenAdUnitId = "";
        /**
         * ThirdSplashActivity shows an interstitial when
         * FallbackInterstitialAdManager.requestCounter is a multiple of this value.
         */
        public static int interstitialInterval = 0;
        public static String fbInterstitialAdUnitId = "";
        public static String fbNativeAdUnitId = "";
        /**
         * Same role for back presses, checked against InterstitialAdManager.requestCounter.
         */
        public static int backPressInterval = 0;
        public static String fbOnOff;
        public static String accountName = "";
        /**
         * Appended to the store developer page link by the more-apps button.
         */
        public static String developerId = "";
        public static String policyUrl = "";
        public static boolean appLive = false;
        /**
         * Lists of AppItem entries, created empty.
         */
        public static ArrayList<AppItem> appList = new ArrayList();
        public static ArrayList<AppItem> moreAppList = new ArrayList();
        public static String firstAppIds = "";
        public static String backAppIds = "";
        public static String newAppPackage = "";
}
