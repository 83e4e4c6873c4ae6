/*
 * Registers a silent low-importance channel with id "Notification" and returns a
 * Notification.Builder bound to it; both need API 26.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationChannelHelper {

    @SuppressLint({"NewApi", "WrongConstant"})
    public static Notification.Builder createNotificationBuilder(Context context) {
        NotificationChannel notificationChannel = new NotificationChannel(
                "Notification",
                "Notification",
                NotificationManager.IMPORTANCE_NONE);
        // Importance is lowered from NONE to MIN before registering, so the channel shows
        // notifications quietly, without lights, vibration or sound.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setBypassDnd(false);
        notificationChannel.setSound(null, null);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        return new Notification.Builder(context, "Notification");
    }
}
