/*
 * Looks up one colour attribute in the context's current theme. The typed array is recycled in a
 * finally block, so it is released even when reading fails.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colours of the context's theme.
 */
public class ThemeColors {

    /** The colour the theme gives the attribute, or 0 when it gives none. */
    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
