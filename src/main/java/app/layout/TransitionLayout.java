package app.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A layout that moves between two constraint states; its listeners hear of each transition.
 */
public class TransitionLayout extends ConstraintLayout {

  public TransitionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public interface TransitionListener {
    void onTransitionStarted(TransitionLayout layout, int startId, int endId);

    void onTransitionChange(TransitionLayout layout, int startId, int endId, float fraction);

    void onTransitionCompleted(TransitionLayout layout, int currentId);
  }
}
