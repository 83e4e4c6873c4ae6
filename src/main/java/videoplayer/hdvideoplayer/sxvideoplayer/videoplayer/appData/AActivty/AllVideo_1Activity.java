package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.AllVideoListActivity;

/**
 * AllVideoListActivity under the name the ad-mode home screen opens.
 */
public class AllVideo_1Activity extends AllVideoListActivity {
}
