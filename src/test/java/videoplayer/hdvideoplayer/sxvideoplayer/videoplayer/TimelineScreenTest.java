/*
 * Robolectric tests of the screen that groups videos by month, run against the TestMedia store.
 * setUp resets the static ad settings, counters and cached ads, then adds three videos from two
 * months. start waits until the timeline fragment's list shows all five rows, and rows reads each
 * row back as text. The class-level h1200dp qualifier makes the screen tall enough that every row
 * is laid out, so a view holder exists for each position.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import model.VideoItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.TimelineListActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timeline screen: videos grouped under month headers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TimelineScreenTest {

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // Intervals of 1000 keep both the interstitial and the back-press ad out of reach unless a
        // test lowers them, as the back test does.
        AppSettings.interstitialInterval = 1000;
        AppSettings.backPressInterval = 1000;
        AppSettings.fbInterstitialAdUnitId = "";
        // These counters and ads are static, so their values would otherwise carry over from
        // earlier tests.
        InterstitialAdManager.requestCounter = 0;
        FallbackInterstitialAdManager.requestCounter = 0;
        InterstitialAdManager.getInstance().firstAd = null;
        InterstitialAdManager.getInstance().secondAd = null;
        InterstitialAdManager.getInstance().thirdAd = null;
        // The tap test asserts that this flag becomes true, so it starts out false here.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setWatched(RuntimeEnvironment.getApplication(), false, "january.mp4");
        // The videos are added out of month order. The date taken is 0 for all three, so the
        // expected March and January headers can only come from the modified times; march-b is one
        // minute newer than march-a.
        TestMedia.addVideo("march-a.mp4", 100, at(2024, Calendar.MARCH), 0);
        TestMedia.addVideo("january.mp4", 100, at(2024, Calendar.JANUARY), 0);
        TestMedia.addVideo("march-b.mp4", 100, at(2024, Calendar.MARCH) + 60_000, 0);
    }

    /**
     * clear() zeroes the seconds and milliseconds, and month is the 0-based Calendar constant. Day
     * 15 at 12:00 keeps the instant far from a month boundary, so a time-zone shift cannot move it
     * into the next or previous month.
     */
    private static long at(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 15, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static TimelineListActivity start() {
        TimelineListActivity activity = Robolectric.buildActivity(TimelineListActivity.class).setup().get();
        // Five children means two headers plus three entries. Waiting until no layout is pending
        // ensures findViewHolderForAdapterPosition finds every row.
        TestMedia.idleUntil(() -> timeline(activity) != null && timeline(activity).getChildCount() == 5
                && !timeline(activity).isLayoutRequested());
        return activity;
    }

    private static RecyclerView timeline(TimelineListActivity activity) {
        // The fragment's view is null until it is created, so timeline can return null while start
        // is still waiting.
        View view = activity.timelineFragment.getView();
        return view == null ? null : view.findViewById(R.id.timeline_list);
    }

    /** The timeline's rows in order: headers as "# header", entries as their title. */
    private static List<String> rows(TimelineListActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = timeline(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView header = row.findViewById(R.id.timeline_header);
            // A row counts as a header only if it contains a timeline_header view; every other row
            // must have a timeline_title.
            rows.add(header != null ? "# " + header.getText() : ((TextView) row.findViewById(R.id.timeline_title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void videosOfTwoMonthsShowUnderTwoHeadersNewestFirst() {
        TimelineListActivity activity = start();

        assertEquals(Arrays.asList("# March 2024", "march-a.mp4", "march-b.mp4", "# January 2024", "january.mp4"),
                rows(activity));
    }

    @Test
    public void tapOnAnEntryOpensThePlayerAtThatVideo() {
        TimelineListActivity activity = start();

        // Position 4 is january.mp4: the March header, two March entries, then the January header
        // come before it.
        timeline(activity).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.timeline_title).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        List<VideoItem> list = (List<VideoItem>) play.getSerializableExtra("list");
        // The player gets all three videos rather than just that month's. Because headers are not
        // part of that list, the index of january.mp4 in it is 1, not its row 4.
        assertEquals(3, list.size());
        int position = play.getIntExtra("position", -1);
        assertEquals(1, position);
        assertEquals("january.mp4", new File(list.get(position).getPath()).getName());
        assertTrue(AppPrefs.getInstance(activity).isWatched(activity, "january.mp4"));
    }

    @Test
    public void backFinishesAtOnceExceptOnEachIntervalthPressWhichWaitsForTheAd() {
        // With an interval of 2, the first back press only finishes the activity, and the second,
        // made on a fresh activity, uses the loaded ad. The press count therefore carries across
        // activities.
        AppSettings.backPressInterval = 2;
        // This is set before start(), so both activities see a unit id; the last line puts back
        // the "" that setUp also assigns.
        AppSettings.fbInterstitialAdUnitId = "test-interstitial";
        TimelineListActivity first = start();
        InterstitialAdManager.getInstance().loadFirstAd(first);
        TestMedia.idleUntil(() -> InterstitialAdManager.getInstance().firstAd != null);
        InterstitialAd ad = InterstitialAdManager.getInstance().firstAd;

        first.onBackPressed();
        assertTrue(first.isFinishing());
        // Identity, not equality, is checked here: the same ad object still being cached shows the
        // first press did not consume it.
        assertTrue(InterstitialAdManager.getInstance().firstAd == ad);

        TimelineListActivity second = start();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertNull(InterstitialAdManager.getInstance().firstAd);
        assertEquals(2, InterstitialAdManager.requestCounter);
        AppSettings.fbInterstitialAdUnitId = "";
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialogAndDropsTheLoad() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the list load is still pending when the
        // activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<TimelineListActivity> controller = Robolectric.buildActivity(TimelineListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held loads run only after destroy, and the idle then delivers their results to the
        // main thread. A null videoAdapter shows those results were dropped.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().videoAdapter);
    }
}
