/*
 * Shows video items in a RecyclerView, either as list rows or as tiles, with search filtering, a
 * multi-select mode and per-item actions. The adapter keeps the unfiltered originalItems and the
 * currently shown filteredItems. Binding, clicks, the popup menu and the selection map all index
 * filteredItems by the position that onBindViewHolder stores in each holder. A normal click marks
 * the video as watched by name, counts the request for the interstitial ad and opens the player
 * with the whole filtered list. In selection mode, clicks toggle entries in selectedItems and
 * report the count through selectionListener, which is told when the last entry is cleared.
 */
package adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ads.FallbackInterstitialAdManager;
import model.VideoItem;
import selection.SelectionListener;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppSettings;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> implements Filterable
{
    public final Activity activity;
    /**
     * Full list as passed in; filtering always searches this list, never filteredItems.
     */
    public final List<VideoItem> originalItems;
    private final int screenWidth;
    /**
     * List currently displayed; it starts as the same reference as originalItems and is replaced
     * only by publishResults.
     */
    public List<VideoItem> filteredItems;
    public final Boolean isListLayout;
    /**
     * When true, bound items show a checkbox instead of the menu icon, and clicks toggle selection
     * instead of opening the player. It is read on every bind and every click, so visible items
     * only change their look after a rebind.
     */
    public boolean selectionMode = false;
    /**
     * Keys are positions in filteredItems, not item identities, so a key refers to whatever item
     * sits at that index in the list currently shown.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Called on every toggle in selection mode, so it has to be set before selectionMode becomes
     * true.
     */
    public SelectionListener selectionListener;

    public VideoAdapter(Activity activity, List<VideoItem> videoItems, int screenWidth, boolean isListLayout)
    {
        this.activity = activity;
        this.originalItems = videoItems;
        this.screenWidth = screenWidth;
        // Shares the caller's list instead of copying it, so until a filter runs, both fields are
        // the same object as videoItems.
        this.filteredItems = videoItems;
        this.isListLayout = isListLayout;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        // List rows use video_list; only that layout has size and date views, and the holder looks
        // them up only in this mode.
        if (isListLayout) view = inflater.inflate(R.layout.video_list, parent, false);
        else
        {
            view = inflater.inflate(R.layout.video_tile, parent, false);
            ImageView thumb = view.findViewById(R.id.thumb);
            ViewGroup.LayoutParams params = thumb.getLayoutParams();
            // Tile thumbnails are half the screen width high, e.g. a screenWidth of 300 gives a
            // 150 px image.
            params.height = screenWidth / 2;
            thumb.setLayoutParams(params);
        }
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position)
    {
        // Stored so that the holder's click and menu listeners, which are created once per holder,
        // act on the item now bound to it.
        holder.position = position;

        holder.nameView.setText(filteredItems.get(position).getName());
        holder.durationView.setText(filteredItems.get(position).getDuration());
        // sizeView and dateView are null in tile layout, so they are set only on this path.
        if (isListLayout)
        {
            holder.sizeView.setText(String.format("Size: %s", filteredItems.get(position).getSize()));
            holder.dateView.setText(String.format("Modified: %s", filteredItems.get(position).getDate()));
        }
        Glide.with(activity).load(filteredItems.get(position).getPath()).into(holder.thumbView);

        // Both branches set visibility explicitly because holders are recycled and may still show
        // the previous mode. INVISIBLE keeps the hidden view's space, so the item's layout does
        // not shift when the mode changes.
        if (selectionMode)
        {
            holder.menuView.setVisibility(View.INVISIBLE);
            holder.selectCheck.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.menuView.setVisibility(View.VISIBLE);
            holder.selectCheck.setVisibility(View.INVISIBLE);
        }

        // Selection state is reapplied on every bind, so a recycled holder does not keep another
        // item's check.
        if (selectedItems.get(position))
        {
            holder.itemView.setSelected(true);
            holder.selectCheck.setChecked(true);
        }
        else
        {
            holder.itemView.setSelected(false);
            holder.selectCheck.setChecked(false);
        }


        // Watched status is looked up by name, so two videos with the same name share it. The
        // click handler sets it before the player opens.
        boolean status = AppPrefs.getInstance(activity).isWatched(activity, "" + filteredItems.get(position).getName());


        if (status) {
            // Already opened: hide the "new" badge
            holder.newBadge.setVisibility(View.GONE);

        } else {
            holder.newBadge.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount()
    {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter()
    {
        // Builds a new Filter on each call. performFiltering builds the result list, and
        // publishResults swaps it in and rebinds every item.
        return new Filter()
        {
            @Override
            public FilterResults performFiltering(CharSequence constraint)
            {
                String search = constraint.toString();
                // An empty query restores the full list; otherwise matching is a case-insensitive
                // substring test on the name, e.g. "cat" matches "My Cat.mp4". This runs on the
                // filter's worker thread, so the shown list changes only in publishResults.
                List<VideoItem> results;
                // In this case results is the originalItems reference itself, not a copy.
                if(search.isEmpty()) results = originalItems;
                else
                {
                    List<VideoItem> items = new ArrayList<>();
                    for(VideoItem v : originalItems)
                    {
                        if(v.getName().toLowerCase().contains(search.toLowerCase())) items.add(v);
                    }
                    results = items;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results)
            {
                // Unchecked cast; values always holds the List built in performFiltering.
                filteredItems = (List<VideoItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views of one row or tile and wires its click and menu listeners once. Both
     * listeners read the position field that onBindViewHolder writes.
     */
    public class VideoHolder extends RecyclerView.ViewHolder
    {
        final ImageView thumbView;
        final ImageView menuView;
        TextView nameView;
        TextView durationView;
        TextView sizeView;
        TextView dateView;
        final CheckBox selectCheck;
        /**
         * Index into filteredItems, rewritten on each bind.
         */
        int position;
        TextView newBadge;
        VideoHolder(View itemView)
        {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            menuView = itemView.findViewById(R.id.extra);
            nameView = itemView.findViewById(R.id.name);
            durationView = itemView.findViewById(R.id.duration);
            selectCheck = itemView.findViewById(R.id.delete);
            newBadge = itemView.findViewById(R.id.txtNew);
            if(isListLayout)
            {
                sizeView = itemView.findViewById(R.id.size);
                dateView = itemView.findViewById(R.id.date);
            }

            // Which branch runs depends on adapter.selectionMode at the moment of the click, not
            // at bind time.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    VideoAdapter adapter = getAdapter();
                    if(!adapter.selectionMode)
                    {

                        // Marking the video as watched first means the new badge is hidden the
                        // next time this item is bound.
                        AppPrefs.getInstance(activity).setWatched(activity,true,""+getAdapter().filteredItems.get(position).getName());

                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // The whole filtered list and the index are sent together. The cast
                        // requires the list object to be Serializable at runtime.
                        intent.putExtra("list", (Serializable) filteredItems);
                        intent.putExtra("position", position);



                        // The counter lives in the manager's single instance and grows by one on
                        // each click outside selection mode.
                        FallbackInterstitialAdManager.getInstance().requestCounter++;

                        // With an interval of 3, clicks 3, 6 and 9 show the ad first, and the
                        // player starts only from onDismissed, after the ad closes.
                        // interstitialInterval must be non-zero, because the remainder is taken by
                        // it.
                        if (FallbackInterstitialAdManager.getInstance().requestCounter % AppSettings.interstitialInterval == 0) {
                            // Show an ad every N clicks
                            FallbackInterstitialAdManager.getInstance().showAd(activity, new FallbackInterstitialAdManager.FallbackDismissListener() {
                                @Override
                                public void onDismissed() {
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            // Otherwise open the player right away
                            activity.startActivity(intent);
                        }

                    }
                    else
                    {
                        // Tapping a selected item clears it. The view and the checkbox are updated
                        // directly, so this item needs no rebind.
                        if (adapter.selectedItems.get(position))
                        {
                            view.setSelected(false);
                            selectCheck.setChecked(false);
                            getAdapter().selectedItems.delete(position);
                            // When the last item is deselected, the listener is told that
                            // selection is finished and every item is rebound. The return skips
                            // the title update.
                            if (selectedItems.size() == 0)
                            {
                                selectionListener.finishSelection();

                                notifyDataSetChanged();
                                return;
                            }
                        }
                        else
                        {
                            view.setSelected(true);
                            selectCheck.setChecked(true);
                            getAdapter().selectedItems.put(position, true);
                        }
                        // The title shows the new count; for example, it reads "3 selected" after
                        // a third item is added.
                        selectionListener.setSelectionTitle(String.format("%d selected", selectedItems.size()));
                    }
                }
            });

            // The overflow menu acts on the item at the holder's stored position.
            menuView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PopupMenu popupMenu = new PopupMenu(getAdapter().activity, menuView);
                    popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem)
                        {
                            switch(menuItem.getItemId())
                            {
                                case R.id.properties :
                                    // The dialog is styled through a themed context and filled
                                    // from the item's fields; OK only dismisses it.
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(activity,R.style.MyAlertDialogStyle));
                                    LayoutInflater inflater = LayoutInflater.from(activity);
                                    builder.setTitle("Properties");
                                    View view = inflater.inflate(R.layout.properties_dialog,null);

                                    ((TextView)view.findViewById(R.id.name)).setText(getAdapter().filteredItems.get(position).getName());
                                    ((TextView)view.findViewById(R.id.duration)).setText(getAdapter().filteredItems.get(position).getDuration());
                                    ((TextView)view.findViewById(R.id.fsize)).setText(String.valueOf(getAdapter().filteredItems.get(position).getSize()));
                                    ((TextView)view.findViewById(R.id.location)).setText(getAdapter().filteredItems.get(position).getPath());
                                    ((TextView)view.findViewById(R.id.date)).setText(getAdapter().filteredItems.get(position).getDate());

                                    builder.setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i)
                                        {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                    break;
                                case R.id.share :
                                    // FileProvider turns the file path into a content URI under
                                    // the authority packageName + ".provider", which must match a
                                    // provider declared for the app. A file outside that
                                    // provider's configured paths makes getUriForFile throw.
                                    Uri uri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".provider",
                                            new File(getAdapter().filteredItems.get(position).getPath()));
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("video/*");
                                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                                    intent.putExtra(Intent.EXTRA_TEXT, getAdapter().filteredItems.get(position).getName());
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getAdapter().filteredItems.get(position).getName());
                                    // The chooser lets the user pick the receiving app; the
                                    // video's name goes in as both the text and the subject.
                                    activity.startActivity(Intent.createChooser(intent,"Share Video"));
                                    break;
                            }
                            // Returns true for any item, so the click counts as handled even when
                            // no case matched.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }

        /**
         * Gives the inner listeners the enclosing adapter instance.
         */
        final VideoAdapter getAdapter()
        {
            return VideoAdapter.this;
        }
    }
}
