/*
 * Shows every video on the device as a sorted list or a two-column grid, with search, sort and
 * layout choices kept in AppPrefs. onCreate measures the screen and creates the VideoLoader, then
 * calls loadVideos. Each menu handler saves its choice to AppPrefs and calls loadVideos again.
 * Each VideoLoadTask copies the saved layout, sort mode and order into the activity's fields,
 * fetches the list off the main thread, then sorts it and installs a new adapter and layout
 * manager on the RecyclerView. Search filters whichever adapter the last finished load installed.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;
import adapters.VideoListAdapter;
import model.VideoItem;
import model.VideoLoader;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

public class AllVideoListActivity extends AppCompatActivity {
    /**
     * Copies of the AppPrefs values, taken by VideoLoadTask.onPreExecute. onPostExecute reads
     * these fields rather than AppPrefs, so a load that finishes after a newer one has started
     * uses the newer load's values.
     */
    boolean listMode;
    int sortMode;
    boolean ascending;
    public RecyclerView recyclerView;
    VideoListAdapter adapter;
    /**
     * Full display width in pixels, passed to every VideoListAdapter a load builds.
     */
    public int screenWidth;
    public AppPrefs appPrefs;
    public VideoLoader videoLoader;
    /**
     * Assigned by doInBackground on the worker thread and then sorted in place on the main thread
     * by onPostExecute; each load replaces the reference with the loader's new list.
     */
    public List<VideoItem> videoList;
    public SearchView searchView;
    private VideoLoadTask loadTask;

    public void onBackPressed() {
        // The counter lives on the shared InterstitialAdManager instance, so back presses on the
        // other screens that use it add to the same count. With backPressInterval 3, presses 3, 6
        // and 9 show the ad and finish only once it is dismissed, and every other press finishes
        // at once. The interval must be nonzero because it is the divisor.
        InterstitialAdManager.getInstance().requestCounter++;
        if (InterstitialAdManager.getInstance().requestCounter % AppSettings.backPressInterval == 0) {
            InterstitialAdManager.getInstance().showAd(AllVideoListActivity.this, new InterstitialAdManager.InterstitialDismissListener() {
                @Override
                public void onDismissed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videolist);
        NativeAdLoader.getInstance().showSmallNativeAd(this, findViewById(R.id.native_ad_container));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics counts the space taken by the status and navigation bars, so this is the
        // physical display width.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setTitle("All Videos");
        toolbar.getOverflowIcon().setTint(getResources().getColor(R.color.white));
        this.appPrefs = AppPrefs.getInstance(getApplicationContext());
        // Pull-to-refresh is switched off, so reloads here come from onCreate and the menu items,
        // all through loadVideos.
        findViewById(R.id.swipeToRefresh).setEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must exist before loadVideos runs, since doInBackground calls it.
        this.videoLoader = new VideoLoader(getApplicationContext());
        loadVideos();
    }

    private void loadVideos() {
        // A new task is created each time because an AsyncTask instance can run only once.
        // Overlapping calls start separate loads, and each one assigns videoList and the adapter
        // when it finishes. The latest is cancelled when the screen is destroyed.
        loadTask = (VideoLoadTask) new VideoLoadTask().execute();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_list_toolbar, menu);
        this.searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        EditText searchEditText = this.searchView.findViewById(R.id.search_src_text);
        // White matches the white overflow icon.
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        ((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setColorFilter(Color.WHITE);
        this.searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width instead of
        // SearchView's default maximum.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        // Both callbacks run the same filter on the current adapter and return false, which leaves
        // SearchView's own handling in place. Until the first load has finished there is no
        // adapter to filter.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String str) {
                if (AllVideoListActivity.this.adapter == null) return false;
                AllVideoListActivity.this.recyclerView.getRecycledViewPool().clear();
                AllVideoListActivity.this.adapter.getFilter().filter(str);
                return false;
            }

            public boolean onQueryTextChange(String str) {
                if (AllVideoListActivity.this.adapter == null) return false;
                AllVideoListActivity.this.recyclerView.getRecycledViewPool().clear();
                AllVideoListActivity.this.adapter.getFilter().filter(str);
                return false;
            }
        });
        MenuItem toggleItem = menu.findItem(R.id.toggle);
        // The icon names the layout a tap switches to: grid while in list mode, list while in grid
        // mode.
        toggleItem.setIcon(this.appPrefs.isListView() ? R.drawable.grid : R.drawable.list);
        int savedSortMode = this.appPrefs.getSortMode();
        int checkedItemId;
        // Maps the saved sort mode to its menu item: 0 is name, 1 is date taken, 2 is size and 3
        // is numeric. Any other value checks the name item, and for such a value onPostExecute
        // applies no sort and keeps the loader's order.
        if (savedSortMode != 0) {
            if (savedSortMode == 1) {
                checkedItemId = R.id.date_taken_sort_mode;
            } else if (savedSortMode == 2) {
                checkedItemId = R.id.size_sort_mode;
            } else if (savedSortMode != 3) {
                checkedItemId = R.id.name_sort_mode;
            } else {
                checkedItemId = R.id.numeric_sort_mode;
            }
        } else {
            checkedItemId = R.id.name_sort_mode;
        }
        menu.findItem(checkedItemId).setChecked(true);
        menu.findItem(R.id.ascending_sort_order).setChecked(this.appPrefs.isAscending());
        return true;
    }

    /**
     * Each choice is saved to AppPrefs before loadVideos runs, because the new task reads AppPrefs
     * in onPreExecute, not the menu. Every handled item except home and search still reaches the
     * superclass call at the end.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.toggle) {
            int icon = R.drawable.grid;
            Boolean listView;
            // Flips the saved layout. List becomes grid and gets the list icon; grid becomes list
            // and gets the grid icon.
            if (!this.appPrefs.isListView()) {
                listView = Boolean.TRUE;
                this.appPrefs.setListView(listView);
                loadVideos();
            } else {
                listView = Boolean.FALSE;
                this.appPrefs.setListView(listView);
                loadVideos();
                icon = R.drawable.list;
            }
            menuItem.setIcon(icon);
            this.appPrefs.setListView(listView);
        } else if (menuItem.getItemId() == R.id.ascending_sort_order) {
            // Android does not toggle a checkable options item by itself, so this flips the check
            // mark, stores the matching order and reloads.
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
                this.appPrefs.setAscending(Boolean.TRUE);
            } else {
                menuItem.setChecked(false);
                this.appPrefs.setAscending(Boolean.FALSE);
            }
            loadVideos();
        } else if (menuItem.getItemId() == R.id.name_sort_mode) {
            // Choosing a mode that is already checked causes no reload. Choosing a new one checks
            // it, saves its number and reloads.
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
                this.appPrefs.setSortMode(0);
                loadVideos();
            }
        } else if (menuItem.getItemId() == R.id.date_taken_sort_mode) {
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
                this.appPrefs.setSortMode(1);
                loadVideos();
            }
        } else if (menuItem.getItemId() == R.id.size_sort_mode) {
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
                this.appPrefs.setSortMode(2);
                loadVideos();
            }
        } else if (menuItem.getItemId() == R.id.numeric_sort_mode) {
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
                this.appPrefs.setSortMode(3);
                loadVideos();
            }
        } else if (menuItem.getItemId() == R.id.nav_refresh) {
            loadVideos();
        } else if (menuItem.getItemId() == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * One load. onPreExecute runs on the main thread during execute, takes a snapshot of the
     * preferences and shows a dialog. doInBackground fetches the videos on a worker thread.
     * onPostExecute, back on the main thread, sorts them and rebuilds the RecyclerView.
     */
    private class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        private VideoLoadTask() {
        }

        public Void doInBackground(Void... params) {
            AllVideoListActivity allVideoListActivity = AllVideoListActivity.this;
            // Only the fetch runs off the main thread; sorting and all view work wait for
            // onPostExecute, which AsyncTask calls after this returns.
            allVideoListActivity.videoList = allVideoListActivity.videoLoader.getAllVideos();
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            AllVideoListActivity allVideoListActivity = AllVideoListActivity.this;
            // Each mode compares one key, and the descending variant swaps the two arguments.
            // Collections.sort is stable, so items with equal keys keep the order getAllVideos
            // returned. For example, sizes 5, 2, 9 become 2, 5, 9 ascending and 9, 5, 2
            // descending. Mode values outside 0 to 3 skip sorting.
            int currentSortMode = allVideoListActivity.sortMode;
            Comparator<VideoItem> comparator;
            if (currentSortMode == 0) {
                if (allVideoListActivity.ascending) {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return first.getName().compareTo(second.getName());
                        }
                    };
                } else {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return second.getName().compareTo(first.getName());
                        }
                    };
                }
                Collections.sort(allVideoListActivity.videoList, comparator);
            } else if (currentSortMode == 1) {
                if (allVideoListActivity.ascending) {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return first.getDateTaken().compareTo(second.getDateTaken());
                        }
                    };
                } else {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return second.getDateTaken().compareTo(first.getDateTaken());
                        }
                    };
                }
                Collections.sort(allVideoListActivity.videoList, comparator);
            } else if (currentSortMode == 2) {
                if (allVideoListActivity.ascending) {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return Long.valueOf(first.getSize()).compareTo(Long.valueOf(second.getSize()));
                        }
                    };
                } else {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return Long.valueOf(second.getSize()).compareTo(Long.valueOf(first.getSize()));
                        }
                    };
                }
                Collections.sort(allVideoListActivity.videoList, comparator);
            } else if (currentSortMode == 3) {
                if (allVideoListActivity.ascending) {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return first.getNumber().compareTo(second.getNumber());
                        }
                    };
                } else {
                    comparator = new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            return second.getNumber().compareTo(first.getNumber());
                        }
                    };
                }
                Collections.sort(allVideoListActivity.videoList, comparator);
            }
            // The view is looked up again on each load, and its fixed-size and nested-scroll
            // settings are applied again each time.
            allVideoListActivity.recyclerView = allVideoListActivity.findViewById(R.id.recv);
            allVideoListActivity.recyclerView.setHasFixedSize(true);
            allVideoListActivity.recyclerView.setNestedScrollingEnabled(false);
            // The last constructor argument hands the current layout mode to the adapter: true for
            // the single-column list, false for the grid.
            if (allVideoListActivity.listMode) {
                allVideoListActivity.adapter = new VideoListAdapter(allVideoListActivity, allVideoListActivity.videoList, allVideoListActivity.screenWidth, true);
                allVideoListActivity.recyclerView.setLayoutManager(new LinearLayoutManager(allVideoListActivity));
            } else {
                allVideoListActivity.adapter = new VideoListAdapter(allVideoListActivity, allVideoListActivity.videoList, allVideoListActivity.screenWidth, false);
                // Two columns. Through the lookup below, a type-1 item takes getSpanCount, which
                // is 2, so it fills a row by itself.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(AllVideoListActivity.this, 2);
                // View type 0 takes one cell, view type 1 spans the whole row
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = AllVideoListActivity.this.adapter.getItemViewType(position);
                        if (viewType == 0) {
                            return 1;
                        }
                        if (viewType != 1) {
                            return -1;
                        }
                        return gridLayoutManager.getSpanCount();
                    }
                });
                allVideoListActivity.recyclerView.setLayoutManager(gridLayoutManager);
            }
            // A filter applied to the previous adapter does not carry over to this newly built
            // one.
            allVideoListActivity.recyclerView.setAdapter(allVideoListActivity.adapter);
        }

        public void onPreExecute() {
            super.onPreExecute();
            AllVideoListActivity allVideoListActivity = AllVideoListActivity.this;
            // These reads happen on the main thread when execute is called, so the choice a menu
            // handler has just saved is the one this load picks up.
            allVideoListActivity.listMode = allVideoListActivity.appPrefs.isListView();
            allVideoListActivity.sortMode = allVideoListActivity.appPrefs.getSortMode();
            allVideoListActivity.ascending = allVideoListActivity.appPrefs.isAscending();
            // The dialog is kept on the task so onDestroy can dismiss it if the screen closes
            // during a load.
            this.progressDialog = new ProgressDialog(AllVideoListActivity.this);
            this.progressDialog.setMessage("Loading Videos...");
            this.progressDialog.show();
        }
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not keep its dialog or touch this closed screen.
        if (loadTask != null) {
            // With cancel(false) the fetch may still run to completion, but AsyncTask then skips
            // onPostExecute.
            loadTask.cancel(false);
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
