/*
 * Stores a progress value in a constraint helper and passes it to a set of views. setProgress
 * picks the targets and calls applyProgressToView on each. The targets are either the views the
 * helper references or all siblings that are not ProgressHelper instances. applyProgressToView
 * does nothing here, so a subclass has to override it before progress has any visible effect. init
 * reads the onShow and onHide flags from the MotionHelper attributes, and the transition callbacks
 * and draw hooks are empty.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.R;

public class ProgressHelper extends ConstraintHelper implements MotionLayout.TransitionListener {

  /**
   * Last value passed to setProgress, returned by getProgress.
   */
  private float progress;
  private boolean usedOnShow;
  private boolean useOnHide;
  /**
   * Filled only on the referenced-views path of setProgress; on the sibling path it keeps its
   * previous contents.
   */
  protected View[] targetViews;

  protected ProgressHelper(Context context) {
    super(context);
  }

  /**
   * The transition callbacks are left empty, so the helper changes only through setProgress.
   */
  @Override
  public void onTransitionStarted(MotionLayout layout, int startId, int endId) {
  }

  @Override
  public void onTransitionChange(MotionLayout layout, int startId, int endId, float fraction) {
  }

  @Override
  public void onTransitionCompleted(MotionLayout layout, int currentId) {
  }

  @Override
  public void onTransitionTrigger(MotionLayout layout, int triggerId, boolean positive,
      float progress) {
  }

  public void drawBefore(Canvas canvas) {

  }

  public void drawAfter(Canvas canvas) {

  }

  public float getProgress() {
    return progress;
  }

  /**
   * Reads usedOnShow and useOnHide, keeping the current value for any attribute not set; the
   * TypedArray is recycled once read.
   */
  @Override
  protected void init(AttributeSet attr) {
    super.init(attr);
    if (attr != null) {
      TypedArray a = this.getContext().obtainStyledAttributes(attr, R.styleable.MotionHelper);
      int N = a.getIndexCount();
      for (int i = 0; i < N; i++) {
        int attrType = a.getIndex(i);
        if (attrType == R.styleable.MotionHelper_onShow) {
          usedOnShow = a.getBoolean(attrType, usedOnShow);
        } else if (attrType == R.styleable.MotionHelper_onHide) {
          useOnHide = a.getBoolean(attrType, useOnHide);
        }
      }
      a.recycle();
    }
  }

  /**
   * With a positive mCount, the value goes to the first mCount views from getViews, and the parent
   * must then be a ConstraintLayout or the cast throws; otherwise it goes to every child of the
   * parent except ProgressHelper instances.
   */
  public void setProgress(float progress) {
    this.progress = progress;
    if (this.mCount > 0) {
      this.targetViews = getViews((ConstraintLayout) this.getParent());
      for (int i = 0; i < this.mCount; i++) {
        View v = this.targetViews[i];
        applyProgressToView(v, progress);
      }
    } else {
      ViewGroup parent = ((ViewGroup) this.getParent());
      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        if (!(child instanceof ProgressHelper)) {
          applyProgressToView(child, progress);
        }
      }
    }
  }

  public boolean isInteractive() {
    return false;
  }

  public boolean isUseOnHide() {
    return useOnHide;
  }

  public boolean isUsedOnShow() {
    return usedOnShow;
  }

  /**
   * No-op hook that setProgress calls once for each target view with the new value.
   */
  public void applyProgressToView(View child, float progress) {

  }
}
