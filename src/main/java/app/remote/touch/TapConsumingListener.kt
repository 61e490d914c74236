/*
 * Claims double taps and single tap-ups by returning true, without acting on them.
 */
package app.remote.touch

import android.view.GestureDetector
import android.view.MotionEvent

class `TapConsumingListener` : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean = true
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
