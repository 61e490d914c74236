/*
 * Returns the animated drag amount's current Dp value, read again on every call.
 */
package ui.tabbar

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

internal class DragAmountProvider(
    private val animateDragAmount: State<Dp>
) : () -> Dp {
    override fun invoke(): Dp = animateDragAmount.value
}
