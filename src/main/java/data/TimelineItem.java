/*
 * An immutable TimelineEntry whose time, title and path are set once in the constructor.
 * TimelineFragment groups entries by month using the time and shows the title as the row text.
 */
package data;

import timeline.TimelineEntry;

/**
 * A timeline entry for one video file: its time, title and path as handed in.
 */
public class TimelineItem implements TimelineEntry {

    private final long time;
    private final String title;
    private final String path;

    public TimelineItem(long time, String title, String path) {
        this.time = time;
        this.title = title;
        this.path = path;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPath() {
        return path;
    }
}
