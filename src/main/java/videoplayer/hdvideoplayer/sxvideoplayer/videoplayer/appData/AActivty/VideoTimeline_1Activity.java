package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.TimelineListActivity;

/**
 * TimelineListActivity under the name the ad-mode home screen opens.
 */
public class VideoTimeline_1Activity extends TimelineListActivity {
}
