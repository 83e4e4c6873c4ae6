package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

/**
 * HomeActivity under the name ThirdSplashActivity opens when ads are on.
 */
public class MainActivity extends HomeActivity {
}
