/*
 * Callable that copies an incoming height into the shared flexible-height state.
 */
package app.ui.control

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class FlexibleHeightUpdaterInner(private val flexibleHeight: MutableState<Dp>, private val dragging: MutableState<Boolean>) : Function1<Dp, Unit> {

    override fun invoke(it: Dp) {
        // Writes only when no drag is active and the value differs.
        if (!dragging.value && flexibleHeight.value != it) {
            flexibleHeight.value = it
        }
    }
}
