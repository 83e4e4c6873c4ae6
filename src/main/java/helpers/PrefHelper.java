package helpers;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.graphics.ColorUtils;

/**
 * Reads ints from the app's default preferences, and blends colours.
 */
public class PrefHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /** Mixes color2 into color1 by ratio: 0 gives color1, 1 gives color2. */
    public static int blend(int color1, int color2, float ratio) {
        return ColorUtils.blendARGB(color1, color2, ratio);
    }
}
