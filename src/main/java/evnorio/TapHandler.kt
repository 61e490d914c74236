/*
 * Tap callback that sends the key stored by the press handler to the controller action, and does
 * nothing when readKey returns null.
 */
package evnorio

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class TapHandler(
    private val action: ControllerAction,
    private val keyDelegate: MutableState<DpadKey?>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        Log.d("TapTrace", "onTap")
        val currentKey = readKey(keyDelegate)
        currentKey?.let { action.onDirectionPadTap(it) }
    }
}
