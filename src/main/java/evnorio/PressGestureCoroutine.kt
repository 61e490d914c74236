/*
 * Press handler that maps a touch point on the circular dpad to a DpadKey and stores it for the
 * tap and long-press handlers. It then waits for release, cancels any repeat job and clears the
 * key.
 */
package evnorio

import android.util.Log
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job
import kotlin.math.abs
import kotlin.math.pow

internal class PressGestureCoroutine(
    private val width: Int,
    private val height: Int,
    private val validWidth: Float,
    private val okWidth: Float,
    private val keyDelegate: MutableState<DpadKey?>,
    private val longPressJobDelegate: MutableState<Job?>,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Shifting by half the size puts the origin at the view centre; y grows downward, so
        // negative y means Up.
        val x = offset.x - width / 2
        val y = offset.y - height / 2
        val dist = (x.pow(2) + y.pow(2)).pow(0.5f)
        val ax = abs(x)
        val ay = abs(y)
        val key =
            when {
                // Touches at or beyond half of validWidth from the centre return early, leaving
                // the key unchanged; with validWidth 200, a distance of 100 is ignored.
                !(dist < validWidth / 2) -> return
                dist < okWidth / 2 -> DpadKey.Center
                ay >= ax && y < 0 -> DpadKey.Up
                ax > ay && x > 0 -> DpadKey.Right
                ay >= ax && y > 0 -> DpadKey.Down
                ax > ay && x < 0 -> DpadKey.Left
                else -> null
            }
        keyDelegate.value = key
        Log.d("TapTrace", "onPress: ${readKey(keyDelegate)}")
        scope.tryAwaitRelease()
        Log.d("TapTrace", "onPressRelease: ${readKey(keyDelegate)}")
        longPressJobDelegate.value?.cancel()
        keyDelegate.value = null
    }
}
