/*
 * Long-press callback that starts a coroutine to repeat the held dpad key as controller taps every
 * 200 ms. It stores the coroutine's Job so the press handler can cancel it when the press is
 * released.
 */
package evnorio

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LongPressHandler(
    private val scope: CoroutineScope,
    private val action: ControllerAction,
    private val keyDelegate: MutableState<DpadKey?>,
    private val longPressJobDelegate: MutableState<Job?>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        Log.d("TapTrace", "onLongPress")
        val job = scope.launch {
            // Repeat the pressed key until it is released
            var currentKey = readKey(keyDelegate)
            // The loop ends once readKey returns null, which follows the press handler clearing
            // the key on release; if no key is held at start, no tap fires.
            while (currentKey != null) {
                action.onDirectionPadTap(currentKey)
                delay(200L)
                currentKey = readKey(keyDelegate)
            }
        }
        longPressJobDelegate.value = job
    }
}
