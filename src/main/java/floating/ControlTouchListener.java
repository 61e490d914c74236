package floating;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selnolix.tool.screen.share.FloatingView;

/**
 * Feeds a button's touches to the control gesture detector. A drag ends by snapping the window to
 * the nearer edge and eats the release, so the button is not clicked.
 */
public class ControlTouchListener implements View.OnTouchListener {
    public final FloatingView view;
    public final GestureDetector detector;

    public ControlTouchListener(FloatingView view, GestureDetector detector) {
        this.view = view;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && view.dragging) {
            view.dragging = false;
            view.updateWindow();
            return true;
        }
        return false;
    }
}
