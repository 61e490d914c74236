/*
 * Re-reads the display size into the activity's screenWidth and screenHeight after an orientation
 * change, then logs the new values.
 */
package app.remote.touch

import android.util.Log
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import screen.ScreenControlUtils

class `ChangeOrientationCoroutine`(private val activity: `ScreenControlActivity`) {
    /**
     * Suspends, so it must run inside a coroutine; the fields are overwritten only after the delay
     * ends.
     */
    suspend operator fun invoke() {
        // Give the new orientation time to apply before reading the display size
        ScreenControlUtils.delay(150L)
        activity.screenWidth = activity.resources.displayMetrics.widthPixels
        activity.screenHeight = activity.resources.displayMetrics.heightPixels
        Log.d(activity.tag, "changeOrientation: screenWidth=${activity.screenWidth} screenHeight=${activity.screenHeight}")
    }
}
