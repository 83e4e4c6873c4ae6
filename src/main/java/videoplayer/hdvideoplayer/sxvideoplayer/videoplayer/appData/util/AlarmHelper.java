/*
 * Schedules an alarm with setAndAllowWhileIdle, which can fire while the device is idle; that
 * method exists only from API 23.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;

public class AlarmHelper {

    @SuppressLint("NewApi")
    public static void scheduleAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
        alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
    }
}
