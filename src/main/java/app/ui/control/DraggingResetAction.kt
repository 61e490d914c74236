package app.ui.control

import androidx.compose.runtime.MutableState

/**
 * Callback that sets the dragging flag to true.
 */
internal class DraggingResetAction(private val dragging: MutableState<Boolean>) : () -> Unit {
	override fun invoke() {
		// Marks a drag as started; height updaters ignore reports until it is false.
		dragging.value = true
	}
}
