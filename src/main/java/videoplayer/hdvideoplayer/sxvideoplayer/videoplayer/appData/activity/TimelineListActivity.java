/*
 * Shows the device's videos as a month-grouped timeline in a TimelineFragment, and opens a clicked
 * video in VideoPlayerActivity. The entries come from VideoLoader, dated by each file's
 * last-modified time. A separate LoadVideosTask reloads the videos, sorts them by the saved sort
 * mode and order, and installs a VideoAdapter in a linear or two-column grid RecyclerView. Opening
 * a video and leaving the screen both pass through interstitial ads, counted against AppSettings
 * intervals. The search, sort, refresh and toggle menu items are hidden, but their handlers still
 * update AppPrefs and start a reload.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import adapters.VideoAdapter;

import data.TimelineClickHandler;
import data.TimelineItem;
import model.VideoItem;
import model.VideoLoader;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

import timeline.GroupingMode;
import timeline.TimelineEntry;
import timeline.TimelineFragment;
import timeline.TimelineListener;

/**
 * Acts as the TimelineFragment's listener, so clicks on timeline entries arrive in
 * onTimelineObjectClicked.
 */
public class TimelineListActivity extends AppCompatActivity implements TimelineListener {

    public RecyclerView recyclerView;

    public AppPrefs prefs;
    /**
     * Filled by buildEntries and used only to find a clicked entry's index. Its order must match
     * the list passed to the player, so it is kept apart from videos, which the load task
     * re-sorts.
     */
    private List<VideoItem> videoList;
    public int screenWidth;
    public TimelineFragment timelineFragment;
    public VideoLoader videoLoader;
    /**
     * Loader result replaced and sorted by each LoadVideosTask run, then handed to the
     * VideoAdapter.
     */
    public List<VideoItem> videos;
    /**
     * These three hold the prefs as read by the last background load, so onPostExecute sorts and
     * lays out with the values seen on the worker thread.
     */
    boolean ascending;
    int sortMode;
    boolean listView;
    public SearchView searchView;
    public VideoAdapter videoAdapter;
    /**
     * Only the most recently started task is kept, for cleanup in onDestroy.
     */
    private LoadVideosTask loadTask;


    @Override
    public boolean onSupportNavigateUp() {
        // Routing the toolbar up arrow through onBackPressed makes it count toward the back-press
        // ad as well.
        onBackPressed();
        return true;
    }


    /**
     * Runs synchronously on the calling thread (onCreate here) and refreshes videoList as a side
     * effect, which click lookup depends on. Each entry pairs the file's last-modified time with
     * its name and path. java.io.File returns 0 for a missing file, so such an entry is dated at
     * the epoch.
     */
    private ArrayList<TimelineEntry> buildEntries() {

        videoList = videoLoader.getAllVideos();
        ArrayList<TimelineEntry> timelineEntryArrayList = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            File file = new File(videoList.get(i).getPath());
            timelineEntryArrayList.add(new TimelineItem(file.lastModified(), file.getName(), videoList.get(i).getPath()));

        }
        return timelineEntryArrayList;
    }

    /**
     * Replacing rather than adding leaves at most one fragment in R.id.container; commit schedules
     * the change instead of applying it at once.
     */
    private void showFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();


    }

    private void loadVideos() {
        // Each call starts a new task and overwrites loadTask. execute runs onPreExecute right
        // away, so the progress dialog exists before this returns.
        loadTask = (LoadVideosTask) new LoadVideosTask().execute();
    }

    @Override
    public void onTimelineEntryChanged(TimelineEntry timelineEntry) {


    }

    @Override
    public void onTimelineObjectClicked(final TimelineEntry clickedItem) {
        // A one-element final array lets the loop assign the index while the nested listeners
        // still capture it. If no path matches, the player opens at index 0.
        final int[] intPosition = {0};
        for (int i = 0; i < videoList.size(); i++) {
            // Matches by path, since the timeline entries were built from the same videoList paths
            // in buildEntries.
            if (clickedItem.getPath().equals(videoList.get(i).getPath())) {
                intPosition[0] = i;
                Log.e("TimelineListActivity", videoList.get(i).getPath() + " onTimelineObjectClicked:\n " + clickedItem.getPath());
                break;
            }
        }

        // The player starts only from the dismiss callback, so the ad always comes first, and any
        // further ad comes after the first is dismissed.
        FallbackInterstitialAdManager.getInstance().showAd(
                TimelineListActivity.this,
                new FallbackInterstitialAdManager.FallbackDismissListener() {
                    @Override
                    public void onDismissed() {
                        // The watched flag is keyed by the entry title; string concatenation turns
                        // a null title into the text "null" instead of failing.
                        AppPrefs.getInstance(TimelineListActivity.this)
                                .setWatched(
                                        TimelineListActivity.this,
                                        Boolean.TRUE,
                                        "" + clickedItem.getTitle()
                                );

                        // Prepare intent for the player
                        final Intent intent = new Intent(
                                TimelineListActivity.this,
                                VideoPlayerActivity.class
                        );
                        // The cast needs the list object returned by getAllVideos to be
                        // Serializable; otherwise it throws ClassCastException before the player
                        // starts.
                        intent.putExtra("list", (Serializable) videoList);
                        intent.putExtra("position", intPosition[0]);

                        // Show another ad every interstitialInterval clicks
                        FallbackInterstitialAdManager.getInstance().requestCounter++;
                        // With an interval of 3, the counter reaches 3, 6, 9 and so on on every
                        // third click, and a second ad shows before the player opens. An interval
                        // of 0 would make the modulo throw ArithmeticException.
                        if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {

                            FallbackInterstitialAdManager.getInstance().showAd(
                                    TimelineListActivity.this,
                                    new FallbackInterstitialAdManager.FallbackDismissListener() {
                                        @Override
                                        public void onDismissed() {
                                            startActivity(intent);
                                        }
                                    }
                            );
                        } else {
                            startActivity(intent);
                        }
                    }
                }
        );
    }


    @Override
    public void onBackPressed() {

        // Increment request counter
        InterstitialAdManager.getInstance().requestCounter++;

        // The counter is shared with any other caller of InterstitialAdManager. With
        // backPressInterval 2, every second back press (or up tap) shows an ad, and the screen
        // closes only once it is dismissed.
        if (InterstitialAdManager.getInstance().requestCounter % AppSettings.backPressInterval == 0) {
            // Show ad and finish after dismiss
            InterstitialAdManager.getInstance().showAd(
                    this,
                    new InterstitialAdManager.InterstitialDismissListener() {
                        @Override
                        public void onDismissed() {
                            TimelineListActivity.this.finish();
                        }
                    }
            );
        } else {
            // Finish without an ad
            finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_timelinelist);

        // The native ad fills R.id.native_ad_container independently of the video list.
        NativeAdLoader.getInstance().loadNativeAd(this,
                findViewById(R.id.native_ad_container)
        );
        this.recyclerView = findViewById(R.id.recv);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics counts the full display including system bars, so screenWidth is the
        // physical pixel width handed to VideoAdapter for sizing items.
        defaultDisplay.getRealMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Timeline");
        Drawable drawable = toolbar.getOverflowIcon();
        // Tints the toolbar's three-dot icon white; getOverflowIcon must return non-null here.
        drawable.setTint(getResources().getColor(R.color.white));
        // The loader must exist before buildEntries, which calls it on the next lines.
        videoLoader = new VideoLoader(getApplicationContext());
        timelineFragment = new TimelineFragment();
        timelineFragment.setEntries(buildEntries(), GroupingMode.MONTH);
        timelineFragment.setListener(this);
        timelineFragment.setClickHandler(new TimelineClickHandler(this));
        showFragment(timelineFragment);
        // prefs has to be assigned before loadVideos, because doInBackground reads it.
        this.prefs = AppPrefs.getInstance(getApplicationContext());
        // Disables swipe-to-refresh so the layout's refresh container never reloads by gesture.
        findViewById(R.id.swipeToRefresh).setEnabled(false);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        loadVideos();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_list_toolbar, menu);
        this.searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        EditText editText = this.searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        ((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setColorFilter(Color.WHITE);
        // Links the search view to this activity's searchable configuration from SearchManager.
        this.searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        // IME_ACTION_NONE leaves the keyboard without a submit-style action key.
        this.searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                // Both callbacks filter on every change and need videoAdapter, which exists only
                // after a LoadVideosTask has finished. Clearing the pool drops cached row views
                // before the filtered set is bound.
                TimelineListActivity.this.recyclerView.getRecycledViewPool().clear();
                TimelineListActivity.this.videoAdapter.getFilter().filter(str);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                TimelineListActivity.this.recyclerView.getRecycledViewPool().clear();
                TimelineListActivity.this.videoAdapter.getFilter().filter(str);
                return false;
            }
        });
        // The search, sort and refresh items are hidden, yet their checked states are still
        // restored from prefs below.
        menu.findItem(R.id.search).setVisible(false);
        MenuItem toggleItem = menu.findItem(R.id.toggle);

        menu.findItem(R.id.mainsort).setVisible(false);
        menu.findItem(R.id.nav_refresh).setVisible(false);

        toggleItem.setVisible(false);

        // The icon shows the mode the toggle would switch to: grid while in list view, list while
        // in grid view.
        if (this.prefs.isListView()) {
            toggleItem.setIcon(R.drawable.grid);
        } else {
            toggleItem.setIcon(R.drawable.list);
        }
        int savedSortMode = this.prefs.getSortMode();
        // Maps the saved sort mode to its menu item: 0 name, 1 date taken, 2 size, 3 numeric; any
        // other value falls back to name.
        MenuItem sortItem = savedSortMode != 0 ? savedSortMode != 1 ? savedSortMode != 2 ? savedSortMode != 3 ? menu.findItem(R.id.name_sort_mode) : menu.findItem(R.id.numeric_sort_mode) : menu.findItem(R.id.size_sort_mode) : menu.findItem(R.id.date_taken_sort_mode) : menu.findItem(R.id.name_sort_mode);
        sortItem.setChecked(true);
        menu.findItem(R.id.ascending_sort_order).setChecked(this.prefs.isAscending());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // The nested branches use the same mode numbers as onCreateOptionsMenu. Picking a sort
        // item that is already checked does nothing; otherwise it is checked, saved and a reload
        // starts. Search returns true without calling super.
        if (itemId != R.id.toggle) {
            if (itemId != R.id.nav_refresh) {
                if (itemId != R.id.ascending_sort_order) {
                    if (itemId != R.id.search) {
                        if (itemId != R.id.numeric_sort_mode) {
                            if (itemId != R.id.size_sort_mode) {
                                switch (itemId) {
                                    case R.id.date_taken_sort_mode:
                                        if (!menuItem.isChecked()) {
                                            menuItem.setChecked(true);
                                            this.prefs.setSortMode(1);
                                            loadVideos();
                                            break;
                                        }
                                        break;
                                    case R.id.name_sort_mode:
                                        if (!menuItem.isChecked()) {
                                            menuItem.setChecked(true);
                                            this.prefs.setSortMode(0);
                                            loadVideos();
                                            break;
                                        }
                                        break;
                                }
                            } else if (!menuItem.isChecked()) {
                                menuItem.setChecked(true);
                                this.prefs.setSortMode(2);
                                loadVideos();
                            }
                        } else if (!menuItem.isChecked()) {
                            menuItem.setChecked(true);
                            this.prefs.setSortMode(3);
                            loadVideos();
                        }
                    } else {
                        return true;
                    }
                } else if (!menuItem.isChecked()) {
                    // Ascending works as a checkbox: each tap flips its check and the saved order,
                    // then reloads so the list is re-sorted.
                    menuItem.setChecked(true);
                    this.prefs.setAscending(Boolean.TRUE);
                    loadVideos();
                    return super.onOptionsItemSelected(menuItem);
                } else {
                    menuItem.setChecked(false);
                    this.prefs.setAscending(Boolean.FALSE);
                    loadVideos();
                    return super.onOptionsItemSelected(menuItem);
                }
            } else {
                // Refresh simply starts a new load with the current prefs.
                loadVideos();
                return super.onOptionsItemSelected(menuItem);
            }
        } else if (!this.prefs.isListView()) {
            // The pref is written before loadVideos, so the background read picks up the new
            // layout mode, and the icon then shows the opposite mode.
            this.prefs.setListView(Boolean.TRUE);
            loadVideos();
            menuItem.setIcon(R.drawable.grid);
            this.prefs.setListView(Boolean.TRUE);
        } else {
            this.prefs.setListView(Boolean.FALSE);
            loadVideos();
            menuItem.setIcon(R.drawable.list);
            this.prefs.setListView(Boolean.FALSE);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        // A load still running must not keep its dialog or touch this closed screen.
        if (loadTask != null) {
            // cancel(false) does not interrupt loading, but it stops onPostExecute from running,
            // so a finished load won't touch this destroyed screen. The dialog is non-null because
            // execute already ran onPreExecute.
            loadTask.cancel(false);
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs in three steps: onPreExecute shows a dialog on the UI thread, doInBackground reads
     * prefs and loads videos on a worker thread, and onPostExecute sorts and attaches the adapter
     * back on the UI thread.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        private LoadVideosTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // Prefs are read here and kept in activity fields; AsyncTask makes these writes
            // visible to onPostExecute.
            TimelineListActivity.this.listView = TimelineListActivity.this.prefs.isListView();
            TimelineListActivity.this.sortMode = TimelineListActivity.this.prefs.getSortMode();
            TimelineListActivity.this.ascending = TimelineListActivity.this.prefs.isAscending();
            TimelineListActivity.this.videos = TimelineListActivity.this.videoLoader.getAllVideos();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before sorting and adapter setup, which still run on the UI
            // thread.
            this.progressDialog.dismiss();
            // Each mode picks an ascending or reversed comparator; a sort mode outside 0–3 leaves
            // the loader's order as it is.
            if (TimelineListActivity.this.sortMode == 0) {
                Collections.sort(TimelineListActivity.this.videos, TimelineListActivity.this.ascending ? new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem.getName().compareTo(videoItem2.getName());
                    }
                } : new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem2.getName().compareTo(videoItem.getName());
                    }
                });
            } else if (TimelineListActivity.this.sortMode == 1) {
                Collections.sort(TimelineListActivity.this.videos, TimelineListActivity.this.ascending ? new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem.getDateTaken().compareTo(videoItem2.getDateTaken());
                    }
                } : new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem2.getDateTaken().compareTo(videoItem.getDateTaken());
                    }
                });
            } else if (TimelineListActivity.this.sortMode == 2) {
                Collections.sort(TimelineListActivity.this.videos, TimelineListActivity.this.ascending ? new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        // Explicit comparisons give -1, 0 or 1. For sizes 10 and 20, ascending
                        // returns -1, so the smaller video comes first; the descending branch
                        // swaps the operands and puts 20 first.
                        return videoItem.getSize() > videoItem2.getSize() ? 1 : videoItem.getSize() == videoItem2.getSize() ? 0 : -1;
                    }
                } : new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem2.getSize() > videoItem.getSize() ? 1 : videoItem2.getSize() == videoItem.getSize() ? 0 : -1;
                    }
                });
            } else if (TimelineListActivity.this.sortMode == 3) {
                Collections.sort(TimelineListActivity.this.videos, TimelineListActivity.this.ascending ? new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem.getNumber().compareTo(videoItem2.getNumber());
                    }
                } : new Comparator<VideoItem>() {
                    public int compare(VideoItem videoItem, VideoItem videoItem2) {
                        return videoItem2.getNumber().compareTo(videoItem.getNumber());
                    }
                });
            }
            TimelineListActivity.this.recyclerView.setHasFixedSize(true);
            // Both branches build the adapter the same way, passing the listView flag; they differ
            // only in the layout manager, one column for list view and two for grid.
            if (TimelineListActivity.this.listView) {
                TimelineListActivity.this.videoAdapter = new VideoAdapter(TimelineListActivity.this, TimelineListActivity.this.videos, TimelineListActivity.this.screenWidth, TimelineListActivity.this.listView);
                TimelineListActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(TimelineListActivity.this));
            } else {
                TimelineListActivity.this.videoAdapter = new VideoAdapter(TimelineListActivity.this, TimelineListActivity.this.videos, TimelineListActivity.this.screenWidth, TimelineListActivity.this.listView);
                TimelineListActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(TimelineListActivity.this, 2));
            }
            // The new adapter replaces any earlier one, so the search filter afterwards works on
            // the latest sorted list.
            TimelineListActivity.this.recyclerView.setAdapter(TimelineListActivity.this.videoAdapter);
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(TimelineListActivity.this);
            this.progressDialog.setMessage("Loading Videos...");
            this.progressDialog.show();
        }
    }
}
