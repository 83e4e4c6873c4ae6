/*
 * Reads and writes int settings in the default shared preferences. Any key that was never written,
 * not only "pixel", reads as the current screen width in pixels.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int settings in the app's default preferences. "pixel" is the drag length, in px, that spans
 * the seek range; until the settings screen stores one it is the screen width.
 */
public class PrefUtils {

    public static int getValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static void setValue(Context context, String key, int value) {
        // apply() saves in the background, but a getValue right after this call already returns
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
