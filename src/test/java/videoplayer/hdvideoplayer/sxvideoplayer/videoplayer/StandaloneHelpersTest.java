/*
 * Unit tests, run under Robolectric against the real application context, each checking one small
 * helper: the contrast tinter's alpha curve and colour blend, which read tint settings from
 * default shared preferences; the event-message payload decoder's respect for the buffer limit;
 * which views a progress helper hands its progress to; the icon view's theme tint; the alarm
 * helper's idle flag; and the notification channel's importance. Each test builds its own objects.
 * The only state they share is the preferences that storeTint writes before a tinter is
 * constructed.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ContextThemeWrapper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.layout.ProgressHelper;
import app.media.codec.PayloadDecoder;
import app.ui.contrast.ContrastTinter;
import keys.PrefKeys;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AlarmHelper;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.IconImageView;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.NotificationChannelHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StandaloneHelpersTest {

    /**
     * The Robolectric application, used as the context for every helper and as the source of
     * display density and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void storeTint(boolean enabled, int strength, int base) {
        // Writes the three tint preferences with commit, which saves synchronously, so a
        // ContrastTinter built right after this call sees the new values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PrefKeys.tintEnabled, enabled)
                .putInt(PrefKeys.tintStrength, strength)
                .putInt(PrefKeys.baseColor, base)
                .commit();
    }

    @Test
    public void contrastTinterTintsOnlyTheBaseColourWhenEnabled() {
        float density = app.getResources().getDisplayMetrics().density;
        // An intensity of (e - 1) times density gives alpha 0.065, as the next test asserts, so
        // each tinted channel here moves by 6.5 percent.
        float unitIntensity = (float) (Math.E - 1) * density;
        storeTint(true, 0xFF0000FF, 0xFF00FF00);
        ContrastTinter tinter = new ContrastTinter(app);
        // The expected value equals blending the stored strength colour over the base at alpha
        // 0.065 with truncation: green 255 × 0.935 ≈ 238 = 0xEE and blue 255 × 0.065 ≈ 16 = 0x10,
        // while the input alpha byte 0x80 is kept.
        assertEquals(0x8000EE10, tinter.maybeTint(0x8000FF00, unitIntensity));
        // Opaque input is tinted the same way, so only the RGB part is compared with the stored
        // base, not the alpha.
        assertEquals(0xFF00EE10, tinter.maybeTint(0xFF00FF00, unitIntensity));
        // A colour whose RGB differs from the stored base comes back unchanged even with tinting
        // on.
        assertEquals(0x80FF0000, tinter.maybeTint(0x80FF0000, unitIntensity));

        // With tinting disabled, the base colour itself comes back as it went in.
        storeTint(false, 0xFF0000FF, 0xFF00FF00);
        assertEquals(0x8000FF00, new ContrastTinter(app).maybeTint(0x8000FF00, unitIntensity));
    }

    @Test
    public void contrastTinterAlphaFollowsDistanceAndDensity() {
        float density = app.getResources().getDisplayMetrics().density;
        ContrastTinter tinter = new ContrastTinter(app);
        // Zero and negative distances give no tint at all.
        assertEquals(0f, tinter.computeAlpha(0f), 0f);
        assertEquals(0f, tinter.computeAlpha(-5f), 0f);
        // The expected curve is 0.02 + 4.5 × ln(1 + distance / density) / 100: at (e - 1) ×
        // density the log is 1, so 0.02 + 0.045 = 0.065; at 3 × density the log is ln 4.
        assertEquals(0.065f, tinter.computeAlpha((float) (Math.E - 1) * density), 1e-5f);
        assertEquals(0.02f + 4.5f * (float) Math.log1p(3) / 100f, tinter.computeAlpha(3 * density), 1e-5f);
        // A huge distance gives exactly 1, so the result is capped there.
        assertEquals(1f, tinter.computeAlpha(1e10f * density), 0f);

        DisplayMetrics flat = new DisplayMetrics();
        // Copies the real metrics so that zeroing the density below leaves the application's own
        // metrics untouched.
        flat.setTo(app.getResources().getDisplayMetrics());
        flat.density = 0f;
        // The anonymous Resources returns the copied metrics, and the wrapping context returns
        // that Resources, so the tinter is built on a context whose density is 0.
        Resources flatResources = new Resources(app.getAssets(), flat, app.getResources().getConfiguration()) {
            @Override
            public DisplayMetrics getDisplayMetrics() {
                return flat;
            }
        };
        Context flatContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return flatResources;
            }
        };
        // With zero density the result is 0 even for a positive distance.
        assertEquals(0f, new ContrastTinter(flatContext).computeAlpha(10f), 0f);
    }

    @Test
    public void payloadDecoderReadsUpToTheLimit() throws IOException {
        // Lays out one event-message record: two NUL-terminated UTF-8 strings, then two big-endian
        // longs that come back as duration and id, then the message data.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write("urn:scheme\0".getBytes("UTF-8"));
        out.write("v1\0".getBytes("UTF-8"));
        out.writeLong(3000L);
        out.writeLong(42L);
        out.write(new byte[]{1, 2, 3});
        // end marks where the record stops; the four 9 bytes written after it lie past the buffer
        // limit.
        int end = bytes.size();
        out.write(new byte[]{9, 9, 9, 9});

        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.data = ByteBuffer.wrap(bytes.toByteArray());
        // Limiting the buffer, rather than trimming the array, is what checks that the decoder
        // stops at the limit and not at the end of the backing array.
        buffer.data.limit(end);
        Metadata metadata = new PayloadDecoder().decode(buffer);

        assertEquals(1, metadata.length());
        EventMessage message = (EventMessage) metadata.get(0);
        assertEquals("urn:scheme", message.schemeIdUri);
        assertEquals("v1", message.value);
        assertEquals(3000L, message.durationMs);
        assertEquals(42L, message.id);
        // Only 1, 2, 3 are expected, so any trailing 9 read from beyond the limit would fail here.
        assertArrayEquals(new byte[]{1, 2, 3}, message.messageData);
    }

    /** Collects the views ProgressHelper hands its progress to. */
    static class RecordingHelper extends ProgressHelper {
        /**
         * Views in the order applyProgressToView was called for them.
         */
        final List<View> reached = new ArrayList<>();

        RecordingHelper(Context context) {
            super(context);
        }

        @Override
        public void applyProgressToView(View child, float progress) {
            // Records the view instead of changing it, so the test can check both which views were
            // reached and in what order.
            reached.add(child);
        }
    }

    @Test
    public void progressHelperReachesSiblingsOrItsReferencedViews() {
        // Plain views and two helpers are interleaved so the test shows that the walk over
        // siblings skips the helper itself and the other helper.
        ConstraintLayout parent = new ConstraintLayout(app);
        View a = new View(app);
        View b = new View(app);
        View c = new View(app);
        a.setId(View.generateViewId());
        b.setId(View.generateViewId());
        c.setId(View.generateViewId());
        RecordingHelper helper = new RecordingHelper(app);
        RecordingHelper other = new RecordingHelper(app);
        parent.addView(a);
        parent.addView(helper);
        parent.addView(b);
        parent.addView(other);
        parent.addView(c);

        helper.setProgress(0.5f);
        assertEquals(0.5f, helper.getProgress(), 0f);
        // With no referenced ids, every sibling that is not a ProgressHelper is reached, in child
        // order.
        assertEquals(List.of(a, b, c), helper.reached);

        helper.reached.clear();
        // Once ids are referenced, only those views are reached, in the order of the id array
        // rather than the child order.
        helper.setReferencedIds(new int[]{c.getId(), a.getId()});
        helper.setProgress(0.7f);
        assertEquals(List.of(c, a), helper.reached);
    }

    @Test
    public void iconImageViewIsTintedWithTheThemeIconColor() {
        // The view gets a context carrying AppTheme, and the expected colour is colorAccent from
        // the app's resources, so this checks that the theme's icon colour resolves to that
        // colour.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        IconImageView icon = new IconImageView(themed, Robolectric.buildAttributeSet().build());
        int iconColor = app.getResources().getColor(R.color.colorAccent, null);
        // PorterDuffColorFilter equality compares colour and mode, so this passes only for SRC_IN
        // with exactly that colour.
        assertEquals(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }

    @Test
    public void alarmHelperSchedulesAlarmAllowedWhileIdle() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // FLAG_IMMUTABLE is needed on recent platform levels when creating a PendingIntent.
        PendingIntent operation = PendingIntent.getBroadcast(app, 0, new Intent("tick"), PendingIntent.FLAG_IMMUTABLE);
        AlarmHelper.scheduleAlarm(alarmManager, AlarmManager.RTC_WAKEUP, 123456L, operation);

        // The shadow records scheduled alarms, so type, trigger time, operation and the idle flag
        // can be read back without any alarm firing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(123456L, alarm.getTriggerAtMs());
        assertEquals(operation, alarm.operation);
        // The flag is true only when the alarm was set through one of the allow-while-idle
        // scheduling calls.
        assertTrue(alarm.isAllowWhileIdle());
    }

    @Test
    public void notificationChannelIsRegisteredAtMinImportance() {
        // Building a notification from the helper's builder is expected to register the channel
        // named Notification, so the channel lookup has to come after it.
        android.app.Notification notification = NotificationChannelHelper.createNotificationBuilder(app).build();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("Notification").getImportance());
        assertEquals("Notification", notification.getChannelId());
    }
}
