/*
 * Callbacks for ending multi-selection mode and for updating its title text.
 */
package selection;

/**
 * Told by the video adapters when their multi-selection ends or its count changes.
 */
public interface SelectionListener {
    void finishSelection();

    void setSelectionTitle(String title);
}
