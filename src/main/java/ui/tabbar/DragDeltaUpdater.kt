/*
 * Accumulates drag deltas into dragAmount; each pixel delta is divided by density, so with density
 * 3 a delta of -30 px subtracts 10 dp.
 */
package ui.tabbar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class DragDeltaUpdater(
    private val density: Float,
    private val dragAmount: MutableState<Dp>
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        // Pixel delta converted to dp
        dragAmount.value = dragAmount.value + Dp(p1 / density)
    }
}
