package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import java.util.ArrayList;

/**
 * Mutable static settings shared by the whole process; any screen reading them sees the latest
 * values written.
 */
public class AppSettings {
        public static String baseUrl = "https://apps-server.example/";
        public static String appsFolder = "my_apps";
        public static String settingsPath = "/globalsettings.php";
        public static String moreAppsPath = "/globalmoreapp.php";
        public static int splashCount = 0;
        public static boolean showAds = false;
        public static String policyUrl = "";
        public static String feedbackUrl = "";
        public static String contactUrl = "";
        public static String supportUrl = "";
        /**
         * Both intervals start at 0 and are used as modulo divisors, so they must be set to a
         * positive value before any ad counter check runs.
         */
        public static int interstitialInterval = 0;
        public static String moreAppsTitle = "";
        public static String bannerTitle = "";
        public static int backPressInterval = 0;
        /**
         * Unlike the other strings, this starts null rather than empty.
         */
        public static String splashImageUrl;
        public static String homeLabel = "";
        public static String developerId = "";
        public static String versionName = "";
        public static boolean showSplashAds = false;
        public static ArrayList<AppItem> appList = new ArrayList();
        public static ArrayList<AppItem> moreAppList = new ArrayList();
        public static String loadingText = "";
        public static String errorText = "";
        public static String footerText = "";
}
