/*
 * Repeats an action on the main looper. Once runnable is posted to handler, each run reschedules
 * itself interval milliseconds later until cancel removes it.
 */
package dlna.cast

import android.os.Handler
import android.os.Looper

internal class PeriodicTask(val interval: Long, val action: () -> Unit) {
    val handler = Handler(Looper.getMainLooper())

    val runnable: Runnable = object : Runnable {
        override fun run() {
            action()
            handler.postDelayed(this, interval)
        }
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
