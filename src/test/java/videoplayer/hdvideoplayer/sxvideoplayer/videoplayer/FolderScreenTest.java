/*
 * Robolectric tests of the folder screen. They cover sorting from the action bar menu, reloading,
 * the recently-played card built from the saved queue, a picked-file result, and loads that finish
 * after the screen is gone. setUp puts three videos in place and resets the sort and queue stored
 * in AppPrefs. The helpers start a screen, wait until the fragment's adapter has been replaced and
 * every row is laid out, then read the row names in adapter order. The class-wide tall screen
 * keeps all rows on screen at once, which shown() needs.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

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
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import app.folder.VideoFolderFragment;
import model.VideoItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.AActivty.AllFolder_1Activity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.FolderActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder screen: FolderActivity hosting VideoFolderFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FolderScreenTest {
    /**
     * One day in milliseconds: the gap between the date-taken times below.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * A fixed base time in milliseconds, so the dates never depend on the clock.
     */
    private static final long T0 = 1718445600000L;
    private AppPrefs prefs;
    /**
     * Kept for the tests that queue, pick or delete these files.
     */
    private File b10;
    private File a2;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // The ad intervals are set high and the request counters zeroed, so each test starts from
        // the same ad state.
        AppSettings.interstitialInterval = 1000;
        AppSettings.backPressInterval = 1000;
        InterstitialAdManager.requestCounter = 0;
        FallbackInterstitialAdManager.requestCounter = 0;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Name order, ascending, and no saved queue: this is the menu state and the hidden card
        // that the tests expect at first.
        prefs.setSortMode(0);
        prefs.setAscending(true);
        prefs.setQueueJson("");
        prefs.setQueuePosition(0);
        // The second argument sets size order (a2 100 < c1 200 < b10 300) and the third sets the
        // date taken, a day apart (c1 < b10 < a2). The numbers in the names (1 < 2 < 10) give a
        // third order, unlike name order a2, b10, c1.
        b10 = TestMedia.addVideo("b10.mp4", 300, T0 + DAY, 2000);
        a2 = TestMedia.addVideo("a2.mp4", 100, T0 + 2 * DAY, 3000);
        TestMedia.addVideo("c1.mp4", 200, T0, 1000);
    }

    private static VideoFolderFragment fragment(Activity activity) {
        // Finds the fragment hosted in folderFrame; the cast gives access to the support fragment
        // manager.
        return (VideoFolderFragment) ((FolderActivity) activity).getSupportFragmentManager().findFragmentById(R.id.folderFrame);
    }

    private static FolderActivity start() {
        return start(FolderActivity.class);
    }

    private static FolderActivity start(Class<? extends FolderActivity> screen) {
        FolderActivity activity = Robolectric.buildActivity(screen).setup().get();
        // Passing null accepts the first adapter the load sets.
        awaitRows(fragment(activity), null);
        return activity;
    }

    /** Idles until the list shows a load newer than old (or a re-sort) with every row laid out. */
    private static void awaitRows(VideoFolderFragment fragment, RecyclerView.Adapter<?> old) {
        // Waits for a new adapter and a finished layout with one child per item, so every position
        // has a view holder to read.
        TestMedia.idleUntil(() -> fragment.adapter != null && fragment.adapter != old
                && !fragment.recyclerView.isLayoutRequested()
                && fragment.recyclerView.getChildCount() == fragment.adapter.getItemCount());
        // A wait that ends without a new adapter fails here, not in a later lookup.
        assertTrue(fragment.adapter != null && fragment.adapter != old);
    }

    /** The options menu that the screen's action bar holds, once the window has filled it with the fragment's items. */
    private static Menu menu(FolderActivity activity) {
        assertTrue(activity.getSupportActionBar().isShowing());
        // The menu lives on the decor view's Toolbar, and its items appear only after the window
        // has asked the fragment for them, hence the wait for one of them.
        Toolbar bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        TestMedia.idleUntil(() -> bar.getMenu().findItem(R.id.size_sort_mode) != null);
        return bar.getMenu();
    }

    /** Chooses an item of the bar's menu, as a tap on it does. */
    private static void select(FolderActivity activity, Menu menu, int id) {
        // performIdentifierAction runs the item's handler as a tap does; waiting for the layout
        // lets the re-sorted rows be read.
        menu.performIdentifierAction(id, 0);
        TestMedia.idleUntil(() -> !fragment(activity).recyclerView.isLayoutRequested());
    }

    private static List<String> shown(VideoFolderFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out;
            // awaitRows and the tall screen prevent that.
            View row = fragment.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static VideoItem item(File file, String duration) {
        VideoItem item = new VideoItem();
        item.setName(file.getName());
        item.setPath(file.getAbsolutePath());
        item.setDuration(duration);
        return item;
    }

    @Test
    public void sortModesAndOrderReorderTheList() {
        FolderActivity activity = start();
        VideoFolderFragment fragment = fragment(activity);
        // Name order comes first, since setUp stored sort mode 0, ascending.
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(fragment));
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.name_sort_mode).isChecked());
        assertTrue(menu.findItem(R.id.ascending_sort_order).isChecked());

        // Each pick re-sorts in place. Size gives a2, c1, b10; numeric gives c1 (1), a2 (2), b10
        // (10); unchecking ascending reverses that to b10, a2, c1; date taken, still descending,
        // gives a2, b10, c1, newest first.
        select(activity, menu, R.id.size_sort_mode);
        assertEquals(Arrays.asList("a2.mp4", "c1.mp4", "b10.mp4"), shown(fragment));
        select(activity, menu, R.id.numeric_sort_mode);
        assertEquals(Arrays.asList("c1.mp4", "a2.mp4", "b10.mp4"), shown(fragment));
        select(activity, menu, R.id.ascending_sort_order);
        assertEquals(Arrays.asList("b10.mp4", "a2.mp4", "c1.mp4"), shown(fragment));
        select(activity, menu, R.id.date_taken_sort_mode);
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(fragment));
        // Both choices are saved: sort mode 1 is date taken, and ascending is false.
        assertEquals(1, prefs.getSortMode());
        assertFalse(prefs.isAscending());

        // A new screen reads the saved choices back, so the list opens newest first and the menu
        // shows the saved checks. Checking ascending again gives oldest first.
        FolderActivity again = start();
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(fragment(again)));
        Menu againMenu = menu(again);
        assertTrue(againMenu.findItem(R.id.date_taken_sort_mode).isChecked());
        assertFalse(againMenu.findItem(R.id.ascending_sort_order).isChecked());
        select(again, againMenu, R.id.ascending_sort_order);
        assertEquals(Arrays.asList("c1.mp4", "b10.mp4", "a2.mp4"), shown(fragment(again)));
    }

    @Test
    public void refreshReloadsTheVideos() throws Exception {
        // on the ad-mode twin, whose manifest entry gives it the action bar too
        FolderActivity activity = start(AllFolder_1Activity.class);
        VideoFolderFragment fragment = fragment(activity);
        RecyclerView.Adapter<?> old = fragment.adapter;
        // Added after the first load, so only a reload can show it; by name it sorts last.
        TestMedia.addVideo("d4.mp4", 50, T0, 500);

        assertTrue(menu(activity).performIdentifierAction(R.id.nav_refresh, 0));
        awaitRows(fragment, old);

        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4", "d4.mp4"), shown(fragment));
        // The pull-to-refresh spinner is off again once the reload is shown.
        assertFalse(fragment.swipeRefresh.isRefreshing());
    }

    @Test
    public void recentlyPlayedCardShowsTheSavedQueueAndPlaysIt() {
        List<VideoItem> queue = Arrays.asList(item(a2, "00:10"), item(b10, "01:05"));
        prefs.setQueueJson(new Gson().toJson(queue));
        // Position 1 makes b10, the second queued item, the one the card shows and plays.
        prefs.setQueuePosition(1);

        FolderActivity activity = start();
        View card = activity.findViewById(R.id.play);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("b10.mp4", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("01:05", ((TextView) card.findViewById(R.id.duration)).getText().toString());
        // The card puts the queue size and a fixed label into its date and size fields.
        assertEquals("2video(s) in queue", ((TextView) card.findViewById(R.id.date)).getText().toString());
        assertEquals("Recently played", ((TextView) card.findViewById(R.id.size)).getText().toString());

        card.performClick();

        // The player gets the whole saved queue, in order, together with the saved position.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        List<VideoItem> list = (List<VideoItem>) play.getSerializableExtra("list");
        assertEquals(Arrays.asList(a2.getAbsolutePath(), b10.getAbsolutePath()),
                Arrays.asList(list.get(0).getPath(), list.get(1).getPath()));
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void recentlyPlayedCardFallsBackToTheFirstFileStillThereOrHides() {
        prefs.setQueueJson(new Gson().toJson(Arrays.asList(item(a2, "00:10"), item(b10, "01:05"))));
        prefs.setQueuePosition(1);
        // The saved current item is gone, so the card falls back to a2, the first queued file
        // still on disk, and plays from position 0.
        assertTrue(b10.delete());

        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
        FolderActivity activity = controller.get();
        awaitRows(fragment(activity), null);
        View card = activity.findViewById(R.id.play);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("a2.mp4", ((TextView) card.findViewById(R.id.name)).getText().toString());
        card.performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));

        assertTrue(a2.delete());
        // Pausing and resuming makes the card check the files again: with none left it hides, and
        // with an empty saved queue it stays hidden.
        controller.pause().resume();
        assertEquals(View.GONE, card.getVisibility());

        prefs.setQueueJson("");
        controller.pause().resume();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void pickedFileResultOpensThePlayerWithThatFile() {
        FolderActivity activity = start();
        VideoFolderFragment fragment = fragment(activity);

        // Request code 21 with RESULT_CANCELED opens nothing.
        fragment.onActivityResult(21, Activity.RESULT_CANCELED, new Intent().putExtra("file_path", b10.getAbsolutePath()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With RESULT_OK, the file_path extra opens the player on a one-item list built from that
        // file, at position 0.
        fragment.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("file_path", b10.getAbsolutePath()));

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        List<VideoItem> list = (List<VideoItem>) play.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals(b10.getAbsolutePath(), list.get(0).getPath());
        assertEquals("b10.mp4", list.get(0).getName());
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void sortingOrLeavingWhileTheListLoadsIsSafe() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the test decides when each load finishes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
        FolderActivity activity = controller.get();
        VideoFolderFragment fragment = fragment(activity);

        // A sort picked while the first load is still queued must show once that load runs: size
        // order a2, c1, b10.
        select(activity, menu(activity), R.id.size_sort_mode);
        loads.remove(0).run();
        awaitRows(fragment, null);
        assertEquals(Arrays.asList("a2.mp4", "c1.mp4", "b10.mp4"), shown(fragment));

        RecyclerView.Adapter<?> old = fragment.adapter;
        // refreshVideos shows a loading dialog, and destroying the screen must dismiss it.
        fragment.refreshVideos();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The queued loads then finish after the screen is gone, and the adapter they would set is
        // never applied.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.adapter == old);
    }
}
