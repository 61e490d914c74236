/*
 * Finishes a drag: if the accumulated dragAmount is below DisplayUnits.toDp(-60), the model gets
 * backPressed(ControlState.Idle); otherwise the amount snaps back to toDp(0).
 */
package ui.tabbar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.theme.DisplayUnits
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

internal class DragEndAction(
    private val model: SmartControlViewModel,
    private val dragAmount: MutableState<Dp>,
    private val dragging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (dragAmount.value < DisplayUnits.toDp(-60)) {
            model.backPressed(ControlState.Idle)
        } else {
            dragAmount.value = DisplayUnits.toDp(0)
        }
        // Cleared in both branches, so height updates that wait for dragging to be false can
        // resume after every drag end.
        dragging.value = false
    }
}
