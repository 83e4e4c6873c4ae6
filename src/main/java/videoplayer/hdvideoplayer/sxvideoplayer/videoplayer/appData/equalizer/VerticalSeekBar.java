/*
 * Gives the base SeekBar swapped sizes and a rotated canvas so that its own measuring, layout and
 * drawing serve an upright bar. Its touch handling would read positions along the wrong axis, so
 * it is replaced by progress computed from the touch's Y coordinate.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright: the canvas is turned -90 degrees and width and height are swapped, so
 * the bottom is 0 and dragging up raises the progress.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped, so the base class lays out its track along this
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with the specs swapped, so its measured width is the length
        // along the track; swapping the result back makes that length the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees about the top-left corner would draw the bar above the view.
        // Translating by minus the height along the rotated X axis brings it back inside, with
        // progress 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The base class places the thumb along the unswapped width; redo it along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is left to other views.
        if (!isEnabled()) {
            return false;
        }
        // Example: with max 100 and height 400, a touch at y 100 gives 100 - (int) 25.0 = 75, and
        // a touch at y 0 gives 100.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Top edge is max, bottom edge is 0; setProgress clamps the rest.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
        }
        // Every event is consumed while the bar is enabled, including actions other than the three
        // handled ones, so the rest of the gesture keeps coming to this view.
        return true;
    }
}
