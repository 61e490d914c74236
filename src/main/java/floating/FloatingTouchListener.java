package floating;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selnolix.tool.screen.share.FloatingView;

/**
 * Feeds the floating window's touches to its gesture detector; a drag ends by snapping the window
 * to the nearer edge.
 */
public class FloatingTouchListener implements View.OnTouchListener {
    public final FloatingView view;
    public final GestureDetector detector;

    public FloatingTouchListener(FloatingView view, GestureDetector detector) {
        this.view = view;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && view.dragging) {
            view.dragging = false;
            view.updateWindow();
            return true;
        }
        return handled;
    }
}
