/*
 * Shows every video found on the device in a vertical list, loaded off the main thread by
 * LoadVideosTask and sorted by a mode and direction kept in AppPrefs. Options-menu choices store a
 * new mode or order and then call sortVideos to reorder the loaded list in place, while
 * swipe-to-refresh and the refresh item start a new load. onResume reads a saved play queue stored
 * as JSON and, if one exists, fills a recently-played panel through updateQueueView. Tapping that
 * panel, or getting a file path back in onActivityResult, opens VideoPlayerActivity through a
 * shared counter that puts an interstitial ad before every interval-th launch.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import ads.NativeAdLoader;

import adapters.VideoListAdapter;

import model.VideoItem;
import model.VideoLoader;

import theme.ThemeColors;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;

public class VideoFolderFragment extends Fragment {
  public RecyclerView recyclerView;
  public LinearLayoutManager layoutManager;
  public SwipeRefreshLayout swipeRefresh;
  public AppPrefs sortPrefs;
  public VideoListAdapter adapter;
  /**
   * Set to null and then replaced by each load, so it is null while a load runs; sortVideos
   * reorders it in place.
   */
  public ArrayList<VideoItem> videos;
  public int lastPosition = 0;
  /**
   * Snapshot of the stored sort settings, taken in doInBackground and read by onPostExecute.
   */
  int sortMode;
  boolean ascending;
  Context context;
  /**
   * Read in onResume from the "theme" preferences under key "pos", defaulting to 1.
   */
  int themePosition;
  public ImageView backButton;
  /**
   * Panel for the saved play queue, shown or hidden in onResume and hidden again by
   * updateQueueView when no queued file exists.
   */
  private ConstraintLayout playLayout;
  /**
   * Only the most recently started task is kept, so onDestroyView can cancel just that one.
   */
  private LoadVideosTask loadTask;

  /**
   * Loads all videos off the main thread behind a progress dialog, then sorts them and installs a
   * fresh adapter. Each refresh starts a new task; the latest is cancelled with the view.
   */
  private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

    /**
     * Created on the main thread in onPreExecute and dismissed in onPostExecute or in
     * onDestroyView.
     */
    ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage("Loading Videos...");
      progressDialog.show();
      swipeRefresh.setRefreshing(true);
    }

    @Override
    public Void doInBackground(Void... params) {
      // While the list is null, a sortVideos call from the menu returns early instead of sorting a
      // list that is being replaced.
      videos = null;
      // The settings are read at load time, so a menu change made during the load takes effect
      // only through a later sortVideos call.
      sortMode = sortPrefs.getSortMode();
      ascending = sortPrefs.isAscending();
      VideoLoader videoLoader = new VideoLoader(context);
      videos = videoLoader.getAllVideos();
      return null;
    }

    @Override
    public void onPostExecute(Void result) {
      super.onPostExecute(result);
      progressDialog.dismiss();

      // A null result skips sorting, but an adapter is still built from it below.
      if(videos!=null) {
        // Modes: 0 name, 1 date, 2 size, 3 number; any other value keeps the loader's order.
        // Descending swaps the operands, so names "a","b" end up as b,a.
        if (sortMode == 0) {
          Collections.sort(videos, ascending ? new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s1.getName().compareTo(s2.getName());
            }
          } : new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s2.getName().compareTo(s1.getName());
            }
          });
        } else if (sortMode == 1) {
          Collections.sort(videos, ascending ? new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s1.getDate().compareTo(s2.getDate());
            }
          } : new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s2.getDate().compareTo(s1.getDate());
            }
          });
        } else if (sortMode == 2) {
          Collections.sort(videos, ascending ? new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              // Boxing the first size lets Long.compareTo order the values without the overflow a
              // subtraction could cause; sizes 5 and 3 ascending give a positive result, so 3
              // comes first.
              return Long.valueOf(s1.getSize()).compareTo(s2.getSize());
            }
          } : new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return Long.valueOf(s2.getSize()).compareTo(s1.getSize());
            }
          });
        } else if (sortMode == 3) {
          Collections.sort(videos, ascending ? new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s1.getNumber().compareTo(s2.getNumber());
            }
          } : new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem s1, VideoItem s2) {
              return s2.getNumber().compareTo(s1.getNumber());
            }
          });
        }
      }
      // Drops row views held from the previous adapter so none of them are reused under the new
      // one.
      recyclerView.getRecycledViewPool().clear();
      // The fragment's context is its host activity, which makes this cast hold while the fragment
      // is attached.
      adapter = new VideoListAdapter((Activity) context, videos, 0, true);
      recyclerView.setAdapter(adapter);

      // Stops the spinner started in onPreExecute or by the swipe gesture.
      swipeRefresh.setRefreshing(false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @SuppressLint("ResourceType")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.activity_main1, container, false);
    // Fills the native ad slot inside the inflated layout.
    NativeAdLoader.getInstance().showNativeAd(getActivity(), v.findViewById(R.id.native_ad_container));
    // Cached before the load starts because the task, prefs and dialog all use it.
    context = getContext();
    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);

    playLayout = v.findViewById(R.id.play);
    playLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    // Must be set before refreshVideos at the end, because doInBackground reads the sort settings
    // from it.
    sortPrefs = AppPrefs.getInstance(context);
    lastPosition= AppPrefs.getInstance(context).getLastPosition();

    playLayout = v.findViewById(R.id.play);
    swipeRefresh = v.findViewById(R.id.swipe);
    backButton = v.findViewById(R.id.img_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes the tap to the activity's own back handling.
        VideoFolderFragment.this.getActivity().onBackPressed();
      }
    });
    recyclerView = v.findViewById(R.id.recycle);
    layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // The refresh spinner cycles through these colors.
    swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.black),
            getResources().getColor(android.R.color.holo_blue_bright),
            getResources().getColor(android.R.color.holo_green_light),
            getResources().getColor(android.R.color.holo_orange_light),
            getResources().getColor(android.R.color.holo_red_light));

    // Each pull starts a new LoadVideosTask, which turns the spinner off again when it finishes.
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public final void onRefresh() {
        refreshVideos();
      }
    });
    try {
      // Appending "" turns the File into its path string; the folder is named by a string resource
      // under the app's external files area.
      File file = new File(context.getExternalFilesDir(getResources().getString(R.string.private_folder_name)) + "");
      if (!file.exists()) file.mkdirs();
    } catch (Exception e) {
      // A failure here is only printed, so the list still loads.
      e.printStackTrace();
    }
    // Started last, after the views and sortPrefs that the task's callbacks use have been set.
    refreshVideos();
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    SharedPreferences sharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    themePosition = sharedPreferences.getInt("pos", 1);
    try {
      // An empty string means no queue is saved, which hides the panel.
      String queueJson= AppPrefs.getInstance(context).getQueueJson();
      if(!queueJson.equalsIgnoreCase("")){
        playLayout.setVisibility(View.VISIBLE);
        Gson gson=new Gson();
        // The TypeToken keeps the element type, so Gson builds VideoItem objects inside an
        // ArrayList rather than generic maps.
        List<VideoItem> list = gson.fromJson(queueJson,new TypeToken<ArrayList<VideoItem>>(){}.getType());
        updateQueueView(list);
      }else {
        playLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      // Bad JSON or an out-of-range saved position raised in updateQueueView ends up here and is
      // only printed.
      e.printStackTrace();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.folder_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
    // Checks the menu item that matches the stored mode; unknown values check the name item.
    int sortMode = sortPrefs.getSortMode();
    MenuItem item;
    if (sortMode == 0) {
      item = menu.findItem(R.id.name_sort_mode);
    } else if (sortMode == 1) {
      item = menu.findItem(R.id.date_taken_sort_mode);
    } else if (sortMode == 2) {
      item = menu.findItem(R.id.size_sort_mode);
    } else if (sortMode == 3) {
      item = menu.findItem(R.id.numeric_sort_mode);
    } else {
      item = menu.findItem(R.id.name_sort_mode);
    }
    item.setChecked(true);
    item = menu.findItem(R.id.ascending_sort_order);
    // The order checkbox mirrors the stored direction.
    item.setChecked(sortPrefs.isAscending());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_refresh:
        // Refresh returns at once, while the sort cases break and fall through to the superclass
        // call.
        refreshVideos();
        return true;
      case R.id.name_sort_mode:
        // Choosing the mode that is already checked changes nothing. The preference is stored
        // before sortVideos, because sortVideos reads it back from sortPrefs.
        if (!item.isChecked()) {
          item.setChecked(true);
          sortPrefs.setSortMode(0);
          sortVideos();
        }
        break;
      case R.id.date_taken_sort_mode:
        if (!item.isChecked()) {
          item.setChecked(true);
          sortPrefs.setSortMode(1);
          sortVideos();
        }
        break;
      case R.id.size_sort_mode:
        if (!item.isChecked()) {
          item.setChecked(true);
          sortPrefs.setSortMode(2);
          sortVideos();
        }
        break;
      case R.id.numeric_sort_mode:
        if (!item.isChecked()) {
          item.setChecked(true);
          sortPrefs.setSortMode(3);
          sortVideos();
        }
        break;
      case R.id.ascending_sort_order:
        // Toggles the direction, stores it, then re-sorts with the current mode.
        if (item.isChecked()) {
          item.setChecked(false);
          sortPrefs.setAscending(false);
        } else {
          item.setChecked(true);
          sortPrefs.setAscending(true);
        }
        sortVideos();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public void refreshVideos() {
    // execute returns the task itself, so the cast holds; tasks started this way run one after
    // another on AsyncTask's default serial executor.
    loadTask = (LoadVideosTask) new LoadVideosTask().execute();

  }

  @Override
  public void onDestroyView() {
    // A load still running must not keep its dialog or touch the views of this closed screen.
    if (loadTask != null) {
      // cancel(false) lets doInBackground finish, but a cancelled task gets onCancelled instead of
      // onPostExecute, so the views are not touched.
      loadTask.cancel(false);
      loadTask.progressDialog.dismiss();
    }
    super.onDestroyView();
  }

  /**
   * Re-sorts the loaded list with the current stored mode and order. It does nothing until a load
   * has completed, because both videos and adapter come from LoadVideosTask.
   */
  public void sortVideos() {
    if (videos == null || adapter == null) return;
    // Reads the settings fresh on each call, so callers must store any change first.
    int sortMode = sortPrefs.getSortMode();
    boolean ascending = sortPrefs.isAscending();
    if (sortMode == 0) {
      Collections.sort(videos, ascending ? new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s1.getName().compareTo(s2.getName());
        }
      } : new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s2.getName().compareTo(s1.getName());
        }
      });
    } else if (sortMode == 1) {
      Collections.sort(videos, ascending ? new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s1.getDate().compareTo(s2.getDate());
        }
      } : new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s2.getDate().compareTo(s1.getDate());
        }
      });
    } else if (sortMode == 2) {
      Collections.sort(videos, ascending ? new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return Long.valueOf(s1.getSize()).compareTo(s2.getSize());
        }
      } : new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return Long.valueOf(s2.getSize()).compareTo(s1.getSize());
        }
      });
    } else if (sortMode == 3) {
      Collections.sort(videos, ascending ? new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s1.getNumber().compareTo(s2.getNumber());
        }
      } : new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem s1, VideoItem s2) {
          return s2.getNumber().compareTo(s1.getNumber());
        }
      });
    }
    recyclerView.getRecycledViewPool().clear();
    // Rebinds every row so the reordered list is shown.
    adapter.notifyDataSetChanged();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Handles only successful results for request code 21 that carry a "file_path" extra, and
    // plays that single file at position 0.
    if (resultCode == Activity.RESULT_OK && requestCode == 21) {

      if (data.hasExtra("file_path")) {
        File file = new File(data.getStringExtra("file_path"));
        ArrayList<VideoItem> videoList = new ArrayList<>();
        VideoItem video = new VideoItem();
        video.setId("kfdked");
        video.setFolder("");
        video.setDate("");
        // Only the path and name come from the returned file.
        video.setPath(file.getAbsolutePath());
        video.setName(file.getName());
        video.setDuration("");
        video.setSize(2121121L);
        videoList.add(video);
        Intent i = new Intent(context, VideoPlayerActivity.class);
        // ArrayList is Serializable, which lets the list be stored as an intent extra.
        i.putExtra("list", videoList);
        i.putExtra("position", 0);
        // Every n-th playback is preceded by an interstitial ad
        FallbackInterstitialAdManager.getInstance().requestCounter++;
        // The counter rises before the check, so with an interval of 3 the ad shows on launches 3,
        // 6, 9 and the player opens when the ad is dismissed. The interval must be non-zero
        // because the modulo divides by it.
        if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval== 0) {
          FallbackInterstitialAdManager.getInstance().showAd(getActivity(), new FallbackInterstitialAdManager.FallbackDismissListener()  {
            @Override
            public void onDismissed() {
              startActivity(i);
            }
          });
        } else {
          startActivity(i);
        }
      }
    }
  }

  public void updateQueueView(final List<VideoItem> items){
    // The saved position indexes items; a value at or beyond items.size() makes get throw, and
    // onResume's catch absorbs it.
    int queuePos= AppPrefs.getInstance(context).getQueuePosition();

    // Looked up through the host activity, so these ids must be in its current view tree.
    ImageView thumb = getActivity().findViewById(R.id.thumb);
    TextView name = getActivity().findViewById(R.id.name);
    TextView duration = getActivity().findViewById(R.id.duration);
    TextView date = getActivity().findViewById(R.id.date);
    TextView size = getActivity().findViewById(R.id.size);
    ImageView imgPlayView = getActivity().findViewById(R.id.imgPlayView);
    // Tints the play icon with the theme's accent color.
    imgPlayView.setColorFilter(ThemeColors.resolveColor(context, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
    name.setTextColor(getResources().getColor(R.color.white));
    date.setTextColor(getResources().getColor(R.color.white));
    size.setTextColor(getResources().getColor(R.color.white));
    File f=new File(items.get(queuePos).getPath());
    if(!f.exists()) {
      // Fall back to the first queued file that still exists
      int newQueuePos=queuePos;
      // Example: saved position 2 is missing, entry 0 is missing and entry 1 exists, so
      // newQueuePos becomes 1 and entry 1 is shown.
      for (int i = 0; i < items.size(); i++) {
        f=new File(items.get(i).getPath());
        if(f.exists()){
          newQueuePos=i;
          break;
        }
      }
      // The saved entry itself is known to be missing, so the loop never picks it; equality
      // therefore means no queued file exists.
      if(queuePos==newQueuePos){
        playLayout.setVisibility(View.GONE);
      }else{
        // Updated so the click handler below plays the fallback entry.
        queuePos=newQueuePos;
        name.setText(items.get(newQueuePos).getName());
        duration.setText(items.get(newQueuePos).getDuration());
        Glide.with(context).load(items.get(newQueuePos).getPath()).into(thumb);
        // The count covers every queued entry, including ones whose files are gone.
        date.setText(items.size() + "video(s) in queue");
        size.setText("Recently played");
      }
    }else{
      name.setText(items.get(queuePos).getName());
      duration.setText(items.get(queuePos).getDuration());
      Glide.with(context).load(items.get(queuePos).getPath()).into(thumb);
      date.setText(items.size() + "video(s) in queue");
      size.setText("Recently played");
    }

    // Copied into a final local so the anonymous listener can capture it.
    final int finalQueuePos = queuePos;
    playLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(context, VideoPlayerActivity.class);
        // Gson built this list as an ArrayList, which makes the Serializable cast hold.
        i.putExtra("list", (Serializable) items);
        i.putExtra("position", finalQueuePos);
        // Shares the counter with onActivityResult, so both ways of launching the player count
        // toward the same ad interval.
        FallbackInterstitialAdManager.getInstance().requestCounter++;
        if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval== 0) {
          FallbackInterstitialAdManager.getInstance().showAd(getActivity(), new FallbackInterstitialAdManager.FallbackDismissListener()  {
            @Override
            public void onDismissed() {
              startActivity(i);
            }
          });
        } else {
          startActivity(i);
        }
      }
    });
  }
}
