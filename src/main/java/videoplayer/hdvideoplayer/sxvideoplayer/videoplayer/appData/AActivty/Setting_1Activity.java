package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.SettingsActivity;

/**
 * SettingsActivity under the name the ad-mode home screen opens.
 */
public class Setting_1Activity extends SettingsActivity {
}
