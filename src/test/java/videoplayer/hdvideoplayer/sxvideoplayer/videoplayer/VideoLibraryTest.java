/*
 * Robolectric tests of the all-videos screen, run against the TestMedia store. They cover sorting,
 * the list and grid views, search, refresh, the watched badge, and the row popup's properties,
 * share and lock actions. Before each test, setUp resets the preferences that the tests change and
 * adds three videos whose values give a different order for each sort mode. start and pick wait
 * through awaitRows until a new adapter is in place and every row is laid out. shown, row and
 * popup then read rows and act on them by adapter position.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import model.VideoItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.AllVideoListActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-videos screen on videos served by the test media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VideoLibraryTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * A fixed base instant in milliseconds; each video's modified time is a whole number of days
     * after it.
     */
    private static final long T0 = 1718445600000L;
    private AppPrefs prefs;
    /**
     * Kept so tests can check this file's path, existence and length after acting on it.
     */
    private File b10;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        AppSettings.interstitialInterval = 1000;
        AppSettings.backPressInterval = 1000;
        InterstitialAdManager.requestCounter = 0;
        FallbackInterstitialAdManager.requestCounter = 0;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Sort mode, sort order, view mode and the private list are persisted, and the tests
        // change all of them, so each test starts from name order, ascending, list view and no
        // locked videos.
        prefs.setSortMode(0);
        prefs.setAscending(true);
        prefs.setListView(true);
        prefs.setPrivateVideos("");
        // d4.mp4 is included because some tests add it later.
        for (String name : Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4", "d4.mp4")) {
            prefs.setWatched(RuntimeEnvironment.getApplication(), false, name);
        }
        // The values are chosen so every sort mode gives a different order. By name: a2, b10, c1.
        // By date taken (1000, 2000, 3000): c1, b10, a2. By size (100, 200, 300): a2, c1, b10. By
        // number in the name (1, 2, 10): c1, a2, b10. The insertion order b10, a2, c1 matches none
        // of them.
        b10 = TestMedia.addVideo("b10.mp4", 300, T0 + DAY, 2000);
        TestMedia.addVideo("a2.mp4", 100, T0 + 2 * DAY, 3000);
        TestMedia.addVideo("c1.mp4", 200, T0, 1000);
    }

    private static AllVideoListActivity start() {
        AllVideoListActivity activity = Robolectric.buildActivity(AllVideoListActivity.class).setup().get();
        // Passing null means any adapter at all counts as new for the first load.
        awaitRows(activity, null);
        return activity;
    }

    /** Idles until a load has put a new adapter in place (or a filter has run) and every row is laid out. */
    private static void awaitRows(AllVideoListActivity activity, RecyclerView.Adapter<?> old) {
        // A non-null searchView shows the options menu has been built. The child count must equal
        // the item count because shown and row need a holder at every position.
        TestMedia.idleUntil(() -> activity.searchView != null && activity.recyclerView != null
                && activity.recyclerView.getAdapter() != old
                && activity.recyclerView.getChildCount() == activity.recyclerView.getAdapter().getItemCount()
                && !activity.recyclerView.isLayoutRequested());
        // idleUntil gives up silently, so this assertion is what fails the test when no new
        // adapter ever arrived.
        assertTrue(activity.recyclerView.getAdapter() != old);
    }

    private static MenuItem menuItem(AllVideoListActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu().findItem(id);
    }

    /** Taps a toolbar menu item and waits for the reload it starts. */
    private static void pick(AllVideoListActivity activity, int id) {
        RecyclerView.Adapter<?> old = activity.recyclerView.getAdapter();
        ((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu().performIdentifierAction(id, 0);
        awaitRows(activity, old);
    }

    private static View row(AllVideoListActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and that
        // null would fail here.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(AllVideoListActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void popup(AllVideoListActivity activity, int position, int itemId) {
        // The extra view opens the row's popup menu, and the latest popup is then driven by item
        // id.
        row(activity, position).findViewById(R.id.extra).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void sortModesAndOrderReorderTheListAndPersist() {
        AllVideoListActivity activity = start();
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(activity));

        pick(activity, R.id.date_taken_sort_mode);
        assertEquals(Arrays.asList("c1.mp4", "b10.mp4", "a2.mp4"), shown(activity));
        pick(activity, R.id.size_sort_mode);
        assertEquals(Arrays.asList("a2.mp4", "c1.mp4", "b10.mp4"), shown(activity));
        // Numeric order puts b10 last because 10 > 2, whereas in name order "b10" comes before
        // "c1".
        pick(activity, R.id.numeric_sort_mode);
        assertEquals(Arrays.asList("c1.mp4", "a2.mp4", "b10.mp4"), shown(activity));
        // This item toggles the order, so choosing it while ascending makes the list descending
        // and leaves it unchecked.
        pick(activity, R.id.ascending_sort_order);
        assertEquals(Arrays.asList("b10.mp4", "a2.mp4", "c1.mp4"), shown(activity));
        assertFalse(menuItem(activity, R.id.ascending_sort_order).isChecked());

        // A new activity shows the same order and checked items, which shows both choices were
        // read back from preferences.
        AllVideoListActivity again = start();
        assertEquals(Arrays.asList("b10.mp4", "a2.mp4", "c1.mp4"), shown(again));
        assertTrue(menuItem(again, R.id.numeric_sort_mode).isChecked());
        assertFalse(menuItem(again, R.id.name_sort_mode).isChecked());
        assertFalse(menuItem(again, R.id.ascending_sort_order).isChecked());

        pick(again, R.id.ascending_sort_order);
        pick(again, R.id.name_sort_mode);
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(again));
    }

    @Test
    public void toggleSwitchesBetweenListAndGrid() {
        AllVideoListActivity activity = start();
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(row(activity, 0).findViewById(R.id.size) != null);

        pick(activity, R.id.toggle);
        // The grid uses two columns, and its rows have no size view.
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertNull(row(activity, 0).findViewById(R.id.size));
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(activity));
        assertFalse(prefs.isListView());

        pick(activity, R.id.toggle);
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Row 0 is a2.mp4 with 100 bytes; only the list layout shows this size label.
        assertEquals("Size: 100", ((TextView) row(activity, 0).findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void searchNarrowsByNameAndPlaysFromTheNarrowedList() {
        AllVideoListActivity activity = start();
        RecyclerView.Adapter<?> adapter = activity.recyclerView.getAdapter();

        // "B1" matches b10.mp4 despite the case difference, and with submit false the list filters
        // as the text is typed.
        activity.searchView.setQuery("B1", false);
        // A filter keeps the same adapter, so this waits on the adapter's count instead of using
        // awaitRows, which needs a new one.
        TestMedia.idleUntil(() -> adapter.getItemCount() == 1 && activity.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("b10.mp4"), shown(activity));

        row(activity, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The player gets only the narrowed list, and position 0 within it.
        List<VideoItem> list = (List<VideoItem>) play.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals(b10.getAbsolutePath(), list.get(0).getPath());
        assertEquals(0, play.getIntExtra("position", -1));

        activity.searchView.setQuery("", false);
        TestMedia.idleUntil(() -> adapter.getItemCount() == 3 && activity.recyclerView.getChildCount() == 3);
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(activity));
    }

    @Test
    public void refreshShowsNewVideos() throws Exception {
        AllVideoListActivity activity = start();
        // d4.mp4 sorts last by name, so the refreshed list shows it after the three videos from
        // setUp.
        TestMedia.addVideo("d4.mp4", 50, T0, 500);

        pick(activity, R.id.nav_refresh);

        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4", "d4.mp4"), shown(activity));
    }

    @Test
    public void tapMarksWatchedAndOpensPlayerThenRetagBringsTheBadgeBack() {
        AllVideoListActivity activity = start();
        // Row 1 is b10.mp4 in name order, and its "new" badge shows while it is unwatched.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.txtNew).getVisibility());

        row(activity, 1).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        List<VideoItem> list = (List<VideoItem>) play.getSerializableExtra("list");
        assertEquals(3, list.size());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("b10.mp4", list.get(1).getName());
        assertTrue(prefs.isWatched(activity, "b10.mp4"));
        // The refresh rebuilds the rows. b10.mp4's badge is then gone, while a2.mp4, which was
        // never tapped, keeps its badge.
        pick(activity, R.id.nav_refresh);
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.txtNew).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.txtNew).getVisibility());

        // Retag asks for confirmation; the positive button clears the watched flag, and the badge
        // comes back without a refresh.
        popup(activity, 1, R.id.retag);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(() -> row(activity, 1).findViewById(R.id.txtNew).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.txtNew).getVisibility());
        assertFalse(prefs.isWatched(activity, "b10.mp4"));
    }

    @Test
    public void propertiesShowThatVideosValues() {
        AllVideoListActivity activity = start();

        popup(activity, 1, R.id.properties);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("b10.mp4", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        // "01:05" is the 65000 stored in every TestMedia row, read as 65 seconds.
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.duration)).getText().toString());
        // The raw byte count is shown, with no unit.
        assertEquals("300", ((TextView) dialog.findViewById(R.id.fsize)).getText().toString());
        assertEquals(b10.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.location)).getText().toString());
        // The expected date is b10.mp4's modified time, T0 plus one day, formatted in the default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(T0 + DAY)),
                ((TextView) dialog.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void shareGivesAChooserWithTheFilesContentUri() {
        AllVideoListActivity activity = start();

        popup(activity, 1, R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // Without the read-grant flag, the app receiving the content URI could not open it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI is built by the app's file provider under its package name plus ".provider", and
        // it maps back to the file in Movies.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/Movies/b10.mp4"));
    }

    @Test
    public void lockMovesTheFileIntoThePrivateFolderAndRecordsIt() throws Exception {
        AllVideoListActivity activity = start();
        File privateFolder = activity.getExternalFilesDir(activity.getString(R.string.private_folder_name));

        popup(activity, 1, R.id.lock);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait counts laid-out children; two remain once b10.mp4 leaves the list.
        TestMedia.idleUntil(() -> activity.recyclerView.getChildCount() == 2);

        assertFalse(b10.exists());
        assertEquals(300, new File(privateFolder, "b10.mp4").length());
        assertEquals(Arrays.asList("a2.mp4", "c1.mp4"), shown(activity));
        // The private list is stored as a JSON array of objects that record each file's name and
        // the folder it came from.
        JsonArray locked = JsonParser.parseString(prefs.getPrivateVideos()).getAsJsonArray();
        assertEquals(1, locked.size());
        assertEquals("b10.mp4", locked.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(b10.getParent(), locked.get(0).getAsJsonObject().get("parentPath").getAsString());

        // After b10.mp4 is gone, position 0 is a2.mp4, and locking it adds a second entry to the
        // record.
        popup(activity, 0, R.id.lock);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(() -> activity.recyclerView.getChildCount() == 1);
        assertTrue(new File(privateFolder, "a2.mp4").exists());
        assertEquals(2, JsonParser.parseString(prefs.getPrivateVideos()).getAsJsonArray().size());

        // A refresh does not bring the locked files back.
        pick(activity, R.id.nav_refresh);
        assertEquals(Arrays.asList("c1.mp4"), shown(activity));

        // locked while a search narrows the list, it stays gone once the search is cleared
        TestMedia.addVideo("d4.mp4", 50, T0, 500);
        pick(activity, R.id.nav_refresh);
        activity.searchView.setQuery("d4", false);
        TestMedia.idleUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 1 && activity.recyclerView.getChildCount() == 1);
        popup(activity, 0, R.id.lock);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(() -> activity.recyclerView.getChildCount() == 0);
        activity.searchView.setQuery("", false);
        // The wait ends once every row of the restored list is laid out.
        TestMedia.idleUntil(() -> activity.recyclerView.getChildCount() == activity.recyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("c1.mp4"), shown(activity));
    }

    @Test
    public void lockThatCannotCopyKeepsTheVideoWhereItWasAndUnrecorded() throws Exception {
        AllVideoListActivity activity = start();
        File privateFolder = activity.getExternalFilesDir(activity.getString(R.string.private_folder_name));
        // Replacing the private folder with a plain file makes copying into it fail.
        assertTrue(privateFolder.delete() && privateFolder.createNewFile());

        popup(activity, 1, R.id.lock);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, b10.length());
        // The private list still holds what setUp stored, so the failed lock recorded nothing.
        assertEquals("", prefs.getPrivateVideos());
        assertEquals(Arrays.asList("a2.mp4", "b10.mp4", "c1.mp4"), shown(activity));
        assertEquals("Could not lock the video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingOrLeavingWhileTheListLoadsIsSafe() {
        List<Runnable> loads = new ArrayList<>();
        // The load is held back while the test types a search and destroys the activity, so both
        // happen before any result arrives.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<AllVideoListActivity> controller = Robolectric.buildActivity(AllVideoListActivity.class).setup();
        AllVideoListActivity activity = controller.get();
        // searchView appears even though the load is held, so the menu is built without waiting
        // for the list.
        TestMedia.idleUntil(() -> activity.searchView != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        activity.searchView.setQuery("b1", false);
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // recyclerView stays null after the held load runs, so its result never reached the
        // destroyed activity.
        assertNull(activity.recyclerView);
    }
}
