/*
 * Sets the activity's touchActive flag on any touch while touching is enabled. It returns false so
 * the view still handles the event itself.
 */
package app.display;

import android.view.MotionEvent;
import android.view.View;

import com.dravenor.projectorcontrol.page.ScreenControlActivity;

public final class ScreenWakeTouchListener implements View.OnTouchListener {
    public final ScreenControlActivity screen;

    public ScreenWakeTouchListener(ScreenControlActivity screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ScreenControlActivity screen = this.screen;
        if (screen.touchEnabled && !screen.touchActive) {
            screen.touchActive = true;
        }
        return false;
    }
}
