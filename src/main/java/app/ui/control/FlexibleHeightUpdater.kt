package app.ui.control

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/**
 * Updater used by the draggable bar to update the flexible height state while not dragging.
 */
internal class FlexibleHeightUpdater(
	private val flexibleHeight: MutableState<Dp>,
	private val dragging: MutableState<Boolean>
) : (Dp) -> Unit {
	override fun invoke(dp: Dp) {
		// Height reports are ignored mid-drag; equal values are skipped, so no state write
		// happens.
		if (!dragging.value && flexibleHeight.value != dp) {
			flexibleHeight.value = dp
		}
	}
}
