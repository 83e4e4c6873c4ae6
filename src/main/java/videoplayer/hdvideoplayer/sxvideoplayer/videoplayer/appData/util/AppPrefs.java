/*
 * Keeps one shared preferences file behind a lazily built singleton and offers a typed getter and
 * setter for each setting. Every setter writes with apply(), which updates the in-memory values at
 * once and saves to disk later, so a read through this object right after a write already sees the
 * new value. Getters return fixed defaults for keys that were never written.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices: layout, sort, watched flags, private videos, the played queue and the
 * player lock.
 */
public class AppPrefs {
    /**
     * Built on the first getInstance call and kept for the life of the process, so every screen
     * and test shares the same values.
     */
    private static AppPrefs instance;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        // Holds the application context rather than the caller's own, so the singleton does not
        // keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public boolean isListView() {
        return prefs.getBoolean("list_view", true);
    }

    /**
     * listView is unboxed for putBoolean, so a null argument throws NullPointerException.
     */
    public void setListView(Boolean listView) {
        prefs.edit().putBoolean("list_view", listView).apply();
    }

    /** 0 name, 1 date taken, 2 size, 3 numeric. */
    public int getSortMode() {
        return prefs.getInt("sort_mode", 0);
    }

    public void setSortMode(int sortMode) {
        prefs.edit().putInt("sort_mode", sortMode).apply();
    }

    public boolean isAscending() {
        return prefs.getBoolean("ascending", true);
    }

    public void setAscending(Boolean ascending) {
        prefs.edit().putBoolean("ascending", ascending).apply();
    }

    /** Whether the video of that name has been opened. */
    public boolean isWatched(Context context, String videoName) {
        // The flag is keyed on the name alone, so two files with the same name in different
        // folders share one flag. It reads false until it is set.
        return prefs.getBoolean("watched_" + videoName, false);
    }

    public void setWatched(Context context, boolean watched, String videoName) {
        prefs.edit().putBoolean("watched_" + videoName, watched).apply();
    }

    /** JSON list of the locked videos; empty when there are none. */
    public String getPrivateVideos() {
        return prefs.getString("private_videos", "");
    }

    public void setPrivateVideos(String json) {
        prefs.edit().putString("private_videos", json).apply();
    }

    /** JSON list of the last played queue; empty when there is none. */
    public String getQueueJson() {
        return prefs.getString("queue", "");
    }

    public void setQueueJson(String json) {
        prefs.edit().putString("queue", json).apply();
    }

    /**
     * Reads 0, the first item, when no position was ever stored.
     */
    public int getQueuePosition() {
        return prefs.getInt("queue_position", 0);
    }

    public void setQueuePosition(int position) {
        prefs.edit().putInt("queue_position", position).apply();
    }

    /**
     * Reads 0 when "last_position" was never stored.
     */
    public int getLastPosition() {
        return prefs.getInt("last_position", 0);
    }

    public boolean isLocked() {
        return prefs.getBoolean("locked", false);
    }

    public void setLocked(boolean locked) {
        prefs.edit().putBoolean("locked", locked).apply();
    }
}
