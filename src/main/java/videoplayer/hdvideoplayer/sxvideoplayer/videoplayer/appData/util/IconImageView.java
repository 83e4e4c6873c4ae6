/*
 * Image view that, when inflated with attributes, tints its drawable with the theme's iconColor
 * attribute; SRC_IN keeps the image's alpha shape and replaces its colors.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import theme.ThemeColors;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;

public class IconImageView extends AppCompatImageView {

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconTint(context);
    }

    private void applyIconTint(Context context) {
        if (context != null) {
            setColorFilter(ThemeColors.resolveColor(context, R.attr.iconColor), PorterDuff.Mode.SRC_IN);
        }
    }
}
