package floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selnolix.tool.screen.share.FloatingView;

/**
 * Gestures on the panel's buttons: a drag moves the window; taps are left to the buttons' clicks.
 */
public class ControlGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatingView view;

    public ControlGestureListener(FloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.dragging = true;
        FloatingView.moveWindow(view, view.layoutParams.x - (int) distanceX, view.layoutParams.y - (int) distanceY);
        return true;
    }
}
