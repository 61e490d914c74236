/*
 * Copies a new height into flexibleHeight only when no drag is active and the value differs from
 * the current one.
 */
package ui.tabbar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class HeightDragUpdater(
    private val flexibleHeight: MutableState<Dp>,
    private val dragging: MutableState<Boolean>
) : (Dp) -> Unit {
    override fun invoke(p1: Dp) {
        if (!dragging.value && flexibleHeight.value != p1) {
            flexibleHeight.value = p1
        }
    }
}
