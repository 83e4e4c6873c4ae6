/*
 * Implemented by the hosting activity. TimelineClickHandler calls onTimelineObjectClicked with the
 * tapped entry.
 */
package timeline;

/**
 * Receives timeline events. Taps on a row arrive through the fragment's click handler.
 */
public interface TimelineListener {

    void onTimelineEntryChanged(TimelineEntry timelineEntry);

    void onTimelineObjectClicked(TimelineEntry timelineEntry);
}
