/*
 * The grouping choice passed to TimelineFragment.setEntries along with the entries.
 */
package timeline;

/**
 * How the timeline groups its entries. Only grouping by calendar month exists.
 */
public enum GroupingMode {
    MONTH
}
