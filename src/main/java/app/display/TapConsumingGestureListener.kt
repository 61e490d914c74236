package app.display

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Gesture listener that consumes single and double taps.
 *
 */
internal class TapConsumingGestureListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true marks single and double taps as consumed.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean = true

    override fun onDoubleTap(e: MotionEvent): Boolean = true
}
