/*
 * Shows a list of AppItem entries as cells, each loading the app's image with Glide, showing its
 * name and opening its link when tapped. The adapter keeps the list it was handed and reads it on
 * every bind, so the cell count and contents follow that same list. Cells are inflated from
 * more_app_item, and each holder looks up its image and name views once.
 */
package adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils.AppItem;

/**
 * Grid cells of the more-apps list: each app's image and name; a tap opens its link.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {
    private final Activity activity;
    private final List<AppItem> apps;

    public MoreAppsAdapter(Activity activity, List<AppItem> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // The click listener captures the item at this position, so a recycled cell gets a new
        // listener on each bind and never opens an older item's link.
        final AppItem app = apps.get(position);
        holder.name.setText(app.getAppName());
        Glide.with(activity).load(app.getAppImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The link is parsed into a view intent. When no installed app can handle it,
                    // the exception is printed and the tap does nothing else.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppLink())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.more_app_image);
            name = itemView.findViewById(R.id.more_app_name);
        }
    }
}
