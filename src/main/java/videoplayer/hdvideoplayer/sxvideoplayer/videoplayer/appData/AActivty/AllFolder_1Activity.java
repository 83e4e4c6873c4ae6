package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.FolderActivity;

/**
 * FolderActivity under the name the ad-mode home screen opens.
 */
public class AllFolder_1Activity extends FolderActivity {
}
