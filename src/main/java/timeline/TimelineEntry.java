/*
 * Implemented by TimelineItem. The fragment reads the time to group entries and the title for each
 * row's text.
 */
package timeline;

/**
 * One object shown on the timeline: a title for its row, the path it stands for and the time
 * (milliseconds since the epoch) that decides which group it falls in.
 */
public interface TimelineEntry {

    long getTime();

    String getTitle();

    String getPath();
}
