/*
 * Shows a list of video items in a RecyclerView, as list rows or as tiles, and acts on them. The
 * filter swaps `filteredItems` between the full list and a name-matched subset, and every bind,
 * click and menu action indexes that same list through the position stored on the holder at bind
 * time. A row click either opens the player, sometimes behind an interstitial, or toggles the row
 * in `selectedItems` and reports the count to `selectionListener`. The row menu can lock a video,
 * share it, show its properties or mark it as new again. Locking moves the file into a private
 * folder, records it in a JSON list kept in preferences, and removes it from MediaStore and from
 * both lists.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import model.StoredVideo;
import model.VideoItem;
import selection.SelectionListener;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public final Activity activity;
    /**
     * The caller's list itself is kept here. `filteredItems` starts as this same reference, and
     * the lock handler relies on that sameness to tell whether a search is active.
     */
    public final List<VideoItem> allItems;
    /**
     * Used only in tile layout, to size the thumbnail height in onCreateViewHolder.
     */
    private final int columnWidth;
    public final Boolean listLayout;
    /**
     * Dereferenced whenever a selection click runs, so it must be assigned before `selectionMode`
     * is turned on.
     */
    public SelectionListener selectionListener;
    /**
     * Decides whether a row click plays or toggles selection, and whether bind shows the menu
     * button or the checkbox.
     */
    public boolean selectionMode = false;
    /**
     * Keyed by adapter position and holds only true entries, because deselecting deletes the key,
     * so `size()` is the selected count.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * The list on screen: either `allItems` itself or a new list built by the filter. Every
     * position in this class indexes it.
     */
    public List<VideoItem> filteredItems;

    public VideoListAdapter(Activity activity, List<VideoItem> allItems, int columnWidth, boolean listLayout) {
        this.activity = activity;
        this.allItems = allItems;
        this.columnWidth = columnWidth;
        this.filteredItems = allItems;
        this.listLayout = listLayout;
    }

    /**
     * Adapter and data positions are the same here, so every lookup through this method reads
     * `filteredItems` at the adapter position unchanged.
     */
    public int getDataPosition(int adapterPosition) {
        return adapterPosition;
    }

    /**
     * Copies source into destDir under the same name, replacing any file already there, then
     * deletes source. On any exception it keeps source and returns false without triggering a
     * media scan.
     */
    public boolean moveFile(File source, File destDir) {
        // The destination keeps the source file name, so an existing file with that name in
        // `destDir` is overwritten by the output stream.
        File destFile = new File(destDir, source.getName());
        Log.e("VideoListAdapter", "moveFile: " + source.getAbsolutePath());
        Log.e("VideoListAdapter", "moveFile: " + destDir.getAbsolutePath());
        try (FileChannel outputChannel = new FileOutputStream(destFile).getChannel();
             FileChannel inputChannel = new FileInputStream(source).getChannel()) {
            // One transferTo call may copy only part of a large file (at most 2 GiB here).
            for (long copied = 0; copied < inputChannel.size(); ) {
                copied += inputChannel.transferTo(copied, inputChannel.size() - copied, outputChannel);
            }
            inputChannel.close();
            // Deletion comes only after the loop has copied the full length, so an exception
            // during the copy leaves the source on disk.
            source.delete();
            inputChannel.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the file at its new location. This is reached only when
        // the copy succeeded.
        activity.sendBroadcast(
                new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        return true;
    }


    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list; any other query keeps names that contain
                // it, ignoring case. This runs on the filter's worker thread, so the shown list
                // changes only in publishResults.
                String charString = charSequence.toString();
                List<VideoItem> results;
                if (charString.isEmpty()) {
                    results = allItems;
                } else {
                    List<VideoItem> filteredList = new ArrayList<>();
                    for (VideoItem video : allItems) {
                        if (video.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(video);
                        }
                    }
                    results = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // With an empty query the values are `allItems` itself, so the identity check in
                // the lock handler sees no search. A non-empty query produces a separate list.
                filteredItems = (List<VideoItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Its listeners are created once per holder, so they read `dataPosition` and `position` at
     * click time. Those fields carry whatever row the holder was most recently bound to.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail, menuButton;
        final CheckBox selectCheckBox;
        /**
         * `sizeView` and `dateView` are only looked up in list layout and stay null for tiles.
         * Bind touches them only when `listLayout` is true.
         */
        TextView titleView, durationView, sizeView, dateView, newBadge;
        /**
         * Both position fields get the same value, because `getDataPosition` returns its argument
         * unchanged.
         */
        int dataPosition;
        int position;

        VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumb);
            menuButton = view.findViewById(R.id.extra);
            titleView = view.findViewById(R.id.name);
            durationView = view.findViewById(R.id.duration);
            selectCheckBox = view.findViewById(R.id.delete);
            newBadge = view.findViewById(R.id.txtNew);

            if (listLayout) {
                sizeView = view.findViewById(R.id.size);
                dateView = view.findViewById(R.id.date);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getAdapter().selectionMode) {
                        // The watched flag is stored under the video name before the player
                        // starts. Two videos with the same name therefore share one flag.
                        AppPrefs.getInstance(getAdapter().activity).setWatched(activity, true, "" + getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName());
                        Intent intent = new Intent(getAdapter().activity, VideoPlayerActivity.class);
                        // The whole shown list goes to the player, together with the tapped index.
                        // The cast only succeeds if the runtime list class is Serializable, as
                        // ArrayList is.
                        intent.putExtra("list", (Serializable) getAdapter().filteredItems);
                        intent.putExtra("position", dataPosition);
                        // Every interstitialInterval-th play shows an interstitial before the player opens
                        // requestCounter is static and is incremented before the check, so the
                        // count spans every adapter. With an interval of 3, the 3rd, 6th, 9th…
                        // plays show the ad. An interval of zero throws ArithmeticException.
                        FallbackInterstitialAdManager.requestCounter++;
                        if (FallbackInterstitialAdManager.requestCounter % AppSettings.interstitialInterval == 0) {
                            FallbackInterstitialAdManager.getInstance().showAd(activity, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                @Override
                                public void onDismissed() {
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            activity.startActivity(intent);
                        }
                    } else {
                        // Toggles the row. The view's selected state, the checkbox and the map
                        // entry are updated together, so they stay in step.
                        if (getAdapter().selectedItems.get(position)) {
                            v.setSelected(false);
                            selectCheckBox.setChecked(false);
                            getAdapter().selectedItems.delete(position);
                            // Deselecting the last row ends selection through the listener and
                            // rebinds every row, so bind can switch the menu buttons and
                            // checkboxes back. The title update is skipped on this path.
                            if (selectedItems.size() == 0) {
                                selectionListener.finishSelection();
                                notifyDataSetChanged();
                                return;
                            }
                        } else {
                            v.setSelected(true);
                            selectCheckBox.setChecked(true);
                            getAdapter().selectedItems.put(position, true);
                        }
                        // For example, two entries in the map give the title "2 selected".
                        selectionListener.setSelectionTitle(String.format("%d selected", selectedItems.size()));
                    }
                }
            });
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to the row's menu button. Every case below reads the
                    // video at the holder's current `dataPosition`.
                    PopupMenu popup = new PopupMenu(getAdapter().activity, menuButton);
                    popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.lock: {
                                    popup.dismiss();

                                    AlertDialog.Builder builder_lock = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyAlertDialogStyle));
                                    builder_lock.setTitle("Lock video?");
                                    builder_lock.setMessage("Videos will be moved in private folder.Only you can watch them.");
                                    builder_lock.setPositiveButton("LOCK", (dialog, which) -> {
                                        List<StoredVideo> list;

                                        // An empty stored string means no private list exists yet.
                                        // Otherwise the JSON is parsed back into an ArrayList of
                                        // StoredVideo.
                                        String privateVideosJson = AppPrefs.getInstance(activity).getPrivateVideos();
                                        if (!privateVideosJson.equalsIgnoreCase("")) {
                                            list = new Gson().fromJson(privateVideosJson, new TypeToken<ArrayList<StoredVideo>>() {
                                            }.getType());
                                        } else {
                                            list = new ArrayList<>();
                                        }


                                        File folder = new File(String.valueOf(activity.getExternalFilesDir(activity.getResources().getString(R.string.private_folder_name))));


                                        File originalVideo = new File(filteredItems.get(getAdapter().getDataPosition(dataPosition)).getPath());


                                        Gson gson = new Gson();

                                        // Records the video's original parent directory and name
                                        // in the private list, which is saved back as JSON once
                                        // the file is moved. A failed copy leaves the video as it
                                        // was.
                                        list.add(new StoredVideo(originalVideo.getParent(), filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName()));

                                        try {
                                            // If the move reports failure, the toast is shown and
                                            // the handler returns before saving. The new entry
                                            // added to the in-memory list is then dropped.
                                            if (!moveFile(originalVideo, folder)) {
                                                Toast.makeText(activity, "Could not lock the video", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The updated private list is written only after the file
                                        // has moved, so preferences list only videos that reached
                                        // the folder.
                                        AppPrefs.getInstance(activity).setPrivateVideos(gson.toJson(list));

                                        try {
                                            originalVideo.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // Match on the file path
                                        String[] filePaths = {originalVideo.getAbsolutePath()};
                                        // Selects MediaStore rows whose DATA column equals the
                                        // original absolute path, so the old location stops
                                        // appearing in media queries.
                                        String selection = MediaStore.Video.VideoColumns.DATA + "=?";
                                        String selectionArgs[] = filePaths;
                                        ContentResolver contentResolver = activity.getContentResolver();
                                        contentResolver.delete(MediaStore.Files.getContentUri("external"), selection, selectionArgs);
                                        // If the original file is still on disk, the same delete
                                        // is issued a second time.
                                        if (originalVideo.exists()) {
                                            contentResolver.delete(MediaStore.Files.getContentUri("external"), selection, selectionArgs);
                                        }

                                        // Removal uses dataPosition, the row this holder was last
                                        // bound to. Under a search the full list drops it too.
                                        VideoItem lockedItem = getAdapter().filteredItems.remove(dataPosition);
                                        // When no search is active both fields hold one list, so
                                        // the single remove above already covers it. Under a
                                        // search the item has to be removed from the full list
                                        // too.
                                        if (getAdapter().filteredItems != getAdapter().allItems) {
                                            getAdapter().allItems.remove(lockedItem);
                                        }
                                        // The remove notice is followed by a range change so the
                                        // rows below rebind and their holders pick up shifted
                                        // positions. For example, removing row 2 of 6 leaves 5
                                        // items and rebinds rows 2 to 4.
                                        getAdapter().notifyItemRemoved(dataPosition);
                                        getAdapter().notifyItemRangeChanged(dataPosition, getAdapter().filteredItems.size());


                                    });
                                    builder_lock.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                                    builder_lock.show();

                                }


                                return true;
                                case R.id.share:

                                    try {
                                        // The authority `<package>.provider` has to match a
                                        // FileProvider declared for the app. `getUriForFile`
                                        // throws IllegalArgumentException for paths outside its
                                        // configured roots, which the catch below logs.
                                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getPath()));
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("video/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName());
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName());
                                        // Lets the chosen receiving app read the content URI
                                        // without holding storage permission itself.
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                                    } catch (Exception e) {
                                        Log.e("VideoListAdapter", "onMenuItemClick: " + e.getMessage());
                                    }

                                    return true;
                                case R.id.properties:

                                    // Fills the properties dialog from the same item. Here the
                                    // size appears as its raw `String.valueOf` text, without the
                                    // "Size: " prefix that list rows use.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    LayoutInflater inflater = LayoutInflater.from(activity);
                                    View dialog = inflater.inflate(R.layout.properties_dialog, null);
                                    builder.setTitle("Properties");
                                    TextView txtName = dialog.findViewById(R.id.name);
                                    txtName.setText(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName());
                                    TextView txtDuration = dialog.findViewById(R.id.duration);
                                    txtDuration.setText(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getDuration());
                                    TextView txtSize = dialog.findViewById(R.id.fsize);
                                    txtSize.setText(String.valueOf(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getSize()));
                                    TextView txtLocation = dialog.findViewById(R.id.location);
                                    txtLocation.setText(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getPath());
                                    TextView txtLastModified = dialog.findViewById(R.id.date);
                                    txtLastModified.setText(getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getDate());
                                    builder.setView(dialog).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                                    builder.show();
                                    return true;
                                case R.id.retag:

                                    AlertDialog.Builder builder_retag = new AlertDialog.Builder(activity);
                                    builder_retag.setTitle("Retag video?");
                                    builder_retag.setMessage("Add tag, This Video is a New.");
                                    builder_retag.setPositiveButton("RETAG", (dialogInterface, which) -> {
                                        // Clears the watched flag for this name, and the full
                                        // rebind then shows the "new" badge again.
                                        AppPrefs.getInstance(getAdapter().activity).setWatched(activity, false, "" + getAdapter().filteredItems.get(getAdapter().getDataPosition(dataPosition)).getName());
                                        notifyDataSetChanged();

                                    });
                                    // A null listener makes "No" simply dismiss the dialog.
                                    builder_retag.setNegativeButton("No", null);

                                    builder_retag.show();

                                    return true;

                                // Unknown menu ids are still reported as handled.
                                default:
                                    return true;

                            }
                        }

                    });
                    popup.show();

                }
            });

        }

        /**
         * Gives the listeners, which are anonymous classes, explicit access to the enclosing
         * adapter.
         */
        final VideoListAdapter getAdapter() {
            return VideoListAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Layout is chosen per adapter from `listLayout`, not per `viewType`, so every holder of
        // one adapter has the same shape.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        if (listLayout) {
            view = inflater.inflate(R.layout.video_list, parent, false);
        } else {
            view = inflater.inflate(R.layout.video_tile, parent, false);
            ImageView thumb = view.findViewById(R.id.thumb);
            ViewGroup.LayoutParams params = thumb.getLayoutParams();
            // The tile thumbnail is half the column width minus 100 pixels. For example, a 540 px
            // column gives a height of 170.
            params.height = columnWidth / 2 - (100);
            thumb.setLayoutParams(params);
        }
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // Stores the bound row on the holder, which is where its click and menu listeners read it
        // from.
        videoHolder.dataPosition = getDataPosition(position);
        videoHolder.position = position;
        videoHolder.titleView.setText(filteredItems.get(getDataPosition(position)).getName());
        videoHolder.durationView.setText(filteredItems.get(getDataPosition(position)).getDuration());

        if (listLayout) {
            videoHolder.sizeView.setText(String.format("Size: %s", filteredItems.get(getDataPosition(position)).getSize()));
            videoHolder.dateView.setText(String.format("Modified: %s", filteredItems.get(getDataPosition(position)).getDate()));
        }

        // Glide loads the thumbnail straight from the file path into the reused ImageView.
        Glide.with(activity).load(filteredItems.get(getDataPosition(position)).getPath()).into(videoHolder.thumbnail);

        if (selectionMode) {
            videoHolder.menuButton.setVisibility(View.INVISIBLE);
            videoHolder.selectCheckBox.setVisibility(View.VISIBLE);
        } else {
            videoHolder.menuButton.setVisibility(View.VISIBLE);
            videoHolder.selectCheckBox.setVisibility(View.INVISIBLE);
        }

        // Selection state is restored from the map on every bind, so a recycled holder does not
        // keep another row's check.
        if (selectedItems.get(getDataPosition(position))) {
            videoHolder.itemView.setSelected(true);
            videoHolder.selectCheckBox.setChecked(true);
        } else {
            videoHolder.itemView.setSelected(false);
            videoHolder.selectCheckBox.setChecked(false);
        }
        // The "new" badge is hidden once the video name is marked watched in preferences.
        boolean watched
                = AppPrefs.getInstance(activity).isWatched(activity, "" + filteredItems.get(getDataPosition(position)).getName());
        if (watched) {
            videoHolder.newBadge.setVisibility(View.GONE);
        } else {
            videoHolder.newBadge.setVisibility(View.VISIBLE);
        }


    }

}
