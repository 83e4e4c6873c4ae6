/*
 * Turns a flat list of entries into one mixed list of header strings and entries grouped by
 * calendar month. An anonymous RecyclerView adapter shows that list and picks a layout for each
 * row by its type. setEntries can run before or after the view exists, because onCreateView builds
 * the adapter from whatever rows already holds and onDestroyView drops it. Taps do nothing until
 * setClickHandler is called.
 */
package timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import data.TimelineClickHandler;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;

/**
 * Shows the entries handed to setEntries under one header per month ("March 2026"), newest month
 * first. Within a month the entries keep the order they were handed in. A tap on an entry row goes
 * to the click handler.
 */
public class TimelineFragment extends Fragment {

    /**
     * getItemViewType returns TYPE_ENTRY for TimelineEntry rows and TYPE_HEADER for anything else,
     * which in rows is always a header String.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ENTRY = 1;

    // Header strings and TimelineEntry objects, in display order.
    private final List<Object> rows = new ArrayList<>();
    private TimelineListener listener;
    private TimelineClickHandler clickHandler;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public void setEntries(List<? extends TimelineEntry> entries, GroupingMode groupingMode) {
        // Month keys (year * 12 + month, device default time zone) in reverse order, so the
        // newest month comes first.
        Map<Integer, List<TimelineEntry>> months = new TreeMap<>(Collections.<Integer>reverseOrder());
        // One Calendar in the default time zone is reused, and setTimeInMillis resets it for each
        // entry.
        Calendar calendar = Calendar.getInstance();
        for (TimelineEntry entry : entries) {
            calendar.setTimeInMillis(entry.getTime());
            // Calendar.MONTH counts from 0, so December's key Y*12+11 sits exactly one below the
            // next January's key (Y+1)*12. That keeps keys in month order with no gaps or clashes.
            int key = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            List<TimelineEntry> month = months.get(key);
            if (month == null) {
                month = new ArrayList<>();
                months.put(key, month);
            }
            month.add(entry);
        }
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // Rows are rebuilt from scratch on every call. An empty entry list leaves no rows and
        // shows an empty list.
        rows.clear();
        for (List<TimelineEntry> month : months.values()) {
            // The header text comes from the month's first entry. Any entry of that month gives
            // the same "MMMM yyyy" text, since the formatter uses the same default time zone as
            // the Calendar.
            rows.add(format.format(new Date(month.get(0).getTime())));
            rows.addAll(month);
        }
        // Usually called before the view exists; onCreateView binds the rows then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public void setClickHandler(TimelineClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.timeline_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof TimelineEntry ? TYPE_ENTRY : TYPE_HEADER;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int layout = viewType == TYPE_ENTRY ? R.layout.timeline_row : R.layout.timeline_header;
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                // An anonymous holder with no cached views, so bind looks up the title or header
                // TextView each time.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                if (row instanceof TimelineEntry) {
                    final TimelineEntry entry = (TimelineEntry) row;
                    ((TextView) holder.itemView.findViewById(R.id.timeline_title)).setText(entry.getTitle());
                    // Each bind creates a new listener that captures this row's entry, so a
                    // recycled row never reports an older entry. clickHandler is read when the tap
                    // happens, so a handler set later still takes effect.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickHandler != null) {
                                clickHandler.onClick(entry);
                            }
                        }
                    });
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.timeline_header)).setText((String) row);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter stops setEntries from notifying a list whose view is gone. The rows
        // survive and are shown again once onCreateView builds a new adapter.
        adapter = null;
    }
}
