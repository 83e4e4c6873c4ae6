/*
 * Forwards each tapped entry unchanged to the listener given at construction. That listener must
 * not be null, since onClick calls it without a check.
 */
package data;

import timeline.TimelineEntry;
import timeline.TimelineListener;

/**
 * Hands a tapped timeline entry to the listener (the activity) it was built with.
 */
public class TimelineClickHandler {

    private final TimelineListener listener;

    public TimelineClickHandler(TimelineListener listener) {
        this.listener = listener;
    }

    public void onClick(TimelineEntry entry) {
        listener.onTimelineObjectClicked(entry);
    }
}
