/*
 * Turns the floating window's gestures into actions: a tap toggles folding, and a drag moves the
 * window and sets dragging so the touch listener snaps it on release.
 */
package floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selnolix.tool.screen.share.FloatingView;

/**
 * Gestures on the floating window: a tap folds or unfolds it, a drag moves it.
 */
public class FloatingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatingView view;

    public FloatingGestureListener(FloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes FloatingTouchListener claim the down event, so the rest of the
        // gesture keeps arriving.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        view.setFoldedState(!view.isFolded());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.dragging = true;
        // distanceX and distanceY are the old position minus the new one, so subtracting them
        // makes the window follow the finger.
        FloatingView.moveWindow(view, view.layoutParams.x - (int) distanceX, view.layoutParams.y - (int) distanceY);
        return true;
    }
}
