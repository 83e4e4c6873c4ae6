/*
 * Checks that Range's natural order looks at start alone. A list sorts by start whatever the ends
 * are, even when an end lies below its start, and two ranges with equal starts compare as 0.
 */
package app.layout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RangeTest {

    private static Range range(int start, int end) {
        Range range = new Range();
        range.start = start;
        range.end = end;
        return range;
    }

    @Test
    public void rangesOrderByStartAlone() {
        Range late = range(30, 31);
        Range early = range(-5, 100);
        Range middle = range(10, 0);
        List<Range> ranges = new ArrayList<>(List.of(late, early, middle));
        Collections.sort(ranges);
        assertEquals(List.of(early, middle, late), ranges);
        assertEquals(0, range(10, 20).compareTo(range(10, 90)));
    }
}
