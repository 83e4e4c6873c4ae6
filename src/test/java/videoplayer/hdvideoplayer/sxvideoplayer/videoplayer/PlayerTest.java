/*
 * Robolectric tests of VideoPlayerActivity, its touch gestures and the floating popup service. The
 * helpers write small media files through TestMedia, wrap them as VideoItems and pass them as the
 * "list", "position" and "current" extras, which carry the queue, the start item index and the
 * start time in milliseconds. Touches go through a view's dispatchTouchEvent, so the attached
 * touch listener handles them. The tests then read the player, the AudioManager, the window
 * attributes, AppPrefs and the window manager's views to see what each gesture or button did.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.SettingsActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.service.floating;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.PlayerTouchController;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The test application, used to build intents and to read the services and activities started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestMedia.setUp();
        // AppPrefs is a process-wide singleton, so a lock left on by an earlier test would
        // otherwise block every gesture.
        AppPrefs.getInstance(app).setLocked(false);
    }

    /** Two listed files of zero bytes: the player knows no duration for them. */
    private static ArrayList<VideoItem> blankVideos() throws IOException {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(item(TestMedia.addVideo("clip" + i + ".mp4", 0, 1000L, 1000L)));
        }
        return list;
    }

    /**
     * Two listed 40 s A-law WAV files: ExoPlayer reads their duration, and with no decoder for
     * them the playhead moves only with the looper clock.
     */
    private static ArrayList<VideoItem> timedVideos() throws IOException {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = TestMedia.addVideo("clip" + i + ".wav", 0, 1000L, 1000L);
            // At 8000 one-byte mono samples a second, 40 s gives 320000 data bytes after the
            // 44-byte header.
            int rate = 8000;
            int size = rate * 40;
            ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size is the 36 header bytes that follow it plus the data. The fmt chunk
            // gives the A-law format code, 1 channel, rate and byte rate of 8000, block size 1 and
            // 8 bits per sample; the data chunk then gives its length.
            wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 6).putShort((short) 1)
                    .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(size);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav.array());
            }
            list.add(item(file));
        }
        return list;
    }

    private static VideoItem item(File file) {
        VideoItem item = new VideoItem();
        item.setName(file.getName());
        // Sets the path field directly; the tests compare items by this field.
        item.path = file.getAbsolutePath();
        return item;
    }

    private Intent playerIntent(ArrayList<VideoItem> list, int position, long current) {
        Intent intent = new Intent(app, VideoPlayerActivity.class);
        // ArrayList is Serializable, so the whole list travels in the extra.
        intent.putExtra("list", list);
        intent.putExtra("position", position);
        intent.putExtra("current", current);
        return intent;
    }

    private VideoPlayerActivity startPlayer(ArrayList<VideoItem> list, int position, long current) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent(list, position, current)).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatched through the view, so its OnTouchListener gets the event as it would a real
        // touch; recycle hands the event back to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // A down and one move but no up, so a test can check the state during the drag and then
        // release with its own ACTION_UP.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    }

    private static List<String> paths(Object list) {
        // Queues are compared by their paths, which survive the trip through JSON and through
        // intent extras.
        List<String> paths = new ArrayList<>();
        for (VideoItem item : (List<VideoItem>) list) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void playerOpensAtTheGivenItemAndPositionAndKeepsTheQueue() throws IOException {
        ArrayList<VideoItem> list = blankVideos();
        VideoPlayerActivity activity = startPlayer(list, 1, 500L);
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();

        // The player starts at item 1 and 500 ms, and AppPrefs holds the same queue and index as
        // JSON.
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(500L, player.getCurrentPosition());
        assertEquals(list.get(1).path, player.getCurrentMediaItem().localConfiguration.uri.getPath());
        AppPrefs prefs = AppPrefs.getInstance(activity);
        assertEquals(1, prefs.getQueuePosition());
        List<VideoItem> queue = new Gson().fromJson(prefs.getQueueJson(), new TypeToken<ArrayList<VideoItem>>() {}.getType());
        assertEquals(paths(list), paths(queue));
    }

    @Test
    public void horizontalDragSeeksByThePixelLengthSetInSettings() throws IOException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText pixel = settings.findViewById(R.id.pixel_value);
        int screenWidth = settings.getResources().getDisplayMetrics().widthPixels;
        // The field starts at the screen width, the value PrefUtils returns while nothing is
        // stored.
        assertEquals(String.valueOf(screenWidth), pixel.getText().toString());
        // Empty text and 0 are both refused with a toast, and the stored value stays as it was.
        for (String refused : new String[]{"", "0"}) {
            pixel.setText(refused);
            settings.findViewById(R.id.save).performClick();
            assertEquals(settings.getString(R.string.settings_pixel_invalid), ShadowToast.getTextOfLatestToast());
            assertEquals(screenWidth, PrefUtils.getValue(settings, "pixel"));
        }
        pixel.setText("400");
        settings.findViewById(R.id.save).performClick();
        assertEquals(settings.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(400, PrefUtils.getValue(settings, "pixel"));

        VideoPlayerActivity activity = startPlayer(timedVideos(), 0, 500L);
        PlayerView playerView = activity.findViewById(R.id.player_view);
        Player player = playerView.getPlayer();
        // The duration is known only once ExoPlayer has read the WAV header.
        TestMedia.idleUntil(() -> player.getDuration() != C.TIME_UNSET);
        assertEquals(40000L, player.getDuration());
        PlayerTouchController controller = (PlayerTouchController) shadowOf(playerView).getOnTouchListener();
        TextView text = activity.findViewById(R.id.text);

        long before = player.getCurrentPosition();
        // With pixel at 400 and a 40 s clip, a 120 px drag to the right gives a seekDelta of
        // exactly 24000 ms. The playhead moves by the same amount, and playback is held while the
        // finger is down.
        drag(playerView, 20, 200, 140, 200);
        assertEquals(24000f, controller.seekDelta, 0f);
        assertEquals(before + 24000, player.getCurrentPosition());
        assertFalse(player.getPlayWhenReady());
        // The overlay shows the new position as mm:ss; for example, 24500 ms reads 00:24.
        long seconds = player.getCurrentPosition() / 1000;
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        // Lifting the finger hides the text and resumes playback.
        touch(playerView, MotionEvent.ACTION_UP, 140, 200);
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(player.getPlayWhenReady());

        before = player.getCurrentPosition();
        // The same 120 px drag to the left gives -24000 ms.
        drag(playerView, 200, 200, 80, 200);
        assertEquals(-24000f, controller.seekDelta, 0f);
        assertEquals(before - 24000, player.getCurrentPosition());
    }

    @Test
    public void verticalDragSetsVolumeOnTheRightAndBrightnessOnTheLeft() throws IOException {
        VideoPlayerActivity activity = startPlayer(blankVideos(), 0, 0L);
        View playerView = activity.findViewById(R.id.player_view);
        // Half the root width divides the left side from the right and also scales every vertical
        // drag below.
        int half = playerView.getRootView().getWidth() / 2;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        // A 120 px upward drag on the right half sets the volume to 2 plus (int) (max × 120 /
        // half), capped at max. With max 15 and half 160 that is 2 + 11 = 13.
        drag(playerView, half * 1.5f, 300, half * 1.5f, 180);
        assertEquals(Math.min(max, 2 + (int) (max * 120f / half)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volum_ll).getVisibility());
        touch(playerView, MotionEvent.ACTION_UP, half * 1.5f, 180);
        assertEquals(View.GONE, activity.findViewById(R.id.volum_ll).getVisibility());

        // with no window override, an upward drag starts from the system brightness (51 of 255)
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // A 110 px upward drag on the left half starts from 20 percent (51/255) and adds 100 × 110
        // / half whole percent, capped at 100. With half 160 that is (int) 88.75 = 88, stored as
        // 0.88.
        drag(playerView, half * 0.5f, 300, half * 0.5f, 190);
        assertEquals(Math.min(100, (int) (20 + 100f * 110 / half)) / 100f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        touch(playerView, MotionEvent.ACTION_UP, half * 0.5f, 190);

        // Once the window has its own brightness, 0.8 is the starting point: a 120 px drag down
        // gives 80 - 75 = 5 percent with half 160, floored at 0.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = 0.8f;
        activity.getWindow().setAttributes(attributes);
        drag(playerView, half * 0.5f, 180, half * 0.5f, 300);
        float expected = Math.max(0, (int) (80 - 100f * 120 / half)) / 100f;
        assertEquals(expected, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bright_ll).getVisibility());
    }

    @Test
    public void lockedPlayerIgnoresDrags() throws IOException {
        VideoPlayerActivity activity = startPlayer(blankVideos(), 0, 500L);
        PlayerView playerView = activity.findViewById(R.id.player_view);
        Player player = playerView.getPlayer();
        int half = playerView.getRootView().getWidth() / 2;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        Button lock = activity.findViewById(R.id.lock);

        // Locking is saved in AppPrefs, and the button then offers to unlock.
        lock.performClick();
        assertTrue(AppPrefs.getInstance(activity).isLocked());
        assertEquals(activity.getString(R.string.player_unlock), lock.getText().toString());
        // While locked, a volume drag and a seek drag change neither the volume nor the position
        // and show no seek text.
        drag(playerView, half * 1.5f, 300, half * 1.5f, 180);
        drag(playerView, 20, 200, 140, 200);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(500L, player.getCurrentPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.text).getVisibility());

        lock.performClick();
        assertFalse(AppPrefs.getInstance(activity).isLocked());
        assertEquals(activity.getString(R.string.player_lock), lock.getText().toString());
        // After unlocking, the same volume drag raises the volume again.
        drag(playerView, half * 1.5f, 300, half * 1.5f, 180);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
    }

    @Test
    public void popupButtonHandsTheQueueToTheFloatingPlayer() throws IOException {
        ArrayList<VideoItem> list = blankVideos();
        VideoPlayerActivity activity = startPlayer(list, 1, 500L);
        // The popup button hands the queue, the index and the current time to the floating service
        // and closes the player.
        activity.findViewById(R.id.popup).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(floating.class.getName(), service.getComponent().getClassName());
        assertEquals(paths(list), paths(service.getSerializableExtra("list")));
        assertEquals(1, service.getIntExtra("position", -1));
        assertEquals(500L, service.getLongExtra("current", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupWindowFollowsTheDragAndCloseRemovesIt() throws IOException {
        // startCommand(0, 1) delivers the intent with flags 0 and start ID 1.
        ServiceController<floating> controller = Robolectric.buildService(floating.class,
                playerIntent(timedVideos(), 1, 500L)).create().startCommand(0, 1);
        floating service = controller.get();
        // The service's window manager is read through its shadow to list the views added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        View firstPopup = service.popupView;
        Player firstPlayer = service.playerView.getPlayer();
        // a second start replaces the popup and its player; a restart would bring no intent
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(playerIntent(timedVideos(), 1, 500L), 0, 2));
        // The first popup is taken out and its player left in STATE_IDLE, and the new popup goes
        // in at x 0 and y 100.
        assertFalse(windows.getViews().contains(firstPopup));
        assertEquals(Player.STATE_IDLE, firstPlayer.getPlaybackState());
        assertTrue(windows.getViews().contains(service.popupView));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.popupView.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(100, params.y);

        View playerView = service.popupView.findViewById(R.id.player_view);
        // A press at (50, 50) then moves to (90, 40) and (110, 20), 60 right and 30 up in all, so
        // x goes from 0 to 60 and y from 100 to 70.
        touch(playerView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(playerView, MotionEvent.ACTION_MOVE, 90, 40);
        touch(playerView, MotionEvent.ACTION_MOVE, 110, 20);
        params = (WindowManager.LayoutParams) service.popupView.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(70, params.y);

        Player player = service.playerView.getPlayer();
        // Waits until the player is ready, so closing is checked on a loaded player.
        TestMedia.idleUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        service.popupView.findViewById(R.id.close).performClick();
        // Close stops the service; onDestroy, run here by the controller, takes the popup out of
        // the window and leaves the player idle.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows.getViews().contains(service.popupView));
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void popupFullOpensThePlayerAtTheCurrentItemAndPosition() throws IOException {
        ArrayList<VideoItem> list = blankVideos();
        floating service = Robolectric.buildService(floating.class, playerIntent(list, 1, 500L))
                .create().startCommand(0, 1).get();
        service.popupView.findViewById(R.id.full).performClick();

        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        // A service context has no task of its own, so the player intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Starting the player from that intent lands on item 1 at 500 ms, the popup's current item
        // and time.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, full).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(500L, player.getCurrentPosition());
        assertEquals(list.get(1).path, player.getCurrentMediaItem().localConfiguration.uri.getPath());
    }
}
