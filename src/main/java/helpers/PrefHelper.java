/*
 * Reads one int from the default shared preferences and returns the given default when the key is
 * absent.
 */
package helpers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads ints from the app's default preferences.
 */
public class PrefHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
