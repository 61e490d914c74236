/*
 * Marks a drag as in progress, which holds off flexible-height updates until DragEndAction clears
 * the flag.
 */
package ui.tabbar

import androidx.compose.runtime.MutableState

internal class DragStartAction(
    private val dragging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dragging.value = true
    }
}
