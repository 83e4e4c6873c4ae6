/*
 * Queries the external video collection for seven columns and turns each cursor row into a
 * VideoItem. The duration and modified date become text, and a number is pulled from the display
 * name. Columns are read by index, so the order of the projection array must match the indexes
 * used in the loop. The cursor is closed in the finally block even when a row throws.
 */
package model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads every video of the device's media store.
 */
public class VideoLoader {
    /**
     * At most 18 digits, so every match fits in a long. For a longer run of digits, find takes
     * only its first 18 digits.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{1,18}");
    private final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /** Every video the media store lists; empty when it gives no cursor. */
    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        if (cursor == null) {
            return videos;
        }
        // One formatter serves all rows. It formats in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                video.setId(cursor.getString(0));
                video.setName(cursor.getString(1));
                video.setPath(cursor.getString(2));
                video.setDuration(formatDuration(cursor.getLong(3)));
                video.setSize(cursor.getLong(4));
                // DATE_MODIFIED is in seconds, DATE_TAKEN in milliseconds.
                video.setDate(dateFormat.format(new Date(cursor.getLong(5) * 1000)));
                video.setDateTaken(cursor.getLong(6));
                Matcher matcher = NUMBER.matcher(video.getName());
                // The first digit run in the name wins: "Trip 12 part 3.mp4" gives 12, and a name
                // with no digits gives 0.
                video.setNumber(matcher.find() ? Long.parseLong(matcher.group()) : 0L);
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /** 125,000 ms gives 02:05 and 3,725,000 ms gives 01:02:05. */
    private static String formatDuration(long millis) {
        // Hours are not wrapped at a day, so 90,000,000 ms gives 25:00:00.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
