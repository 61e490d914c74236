package app.ui.control

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

/**
 * Wrapper that renders the draggable handle area and provides an updater to the drag handle.
 */
@Composable
fun AnimatedVisibilityScope.AnimatedDraggableBarContent(
	dragging: MutableState<Boolean>,
	flexibleHeight: MutableState<Dp>
) {
	// Keyed on both state objects, so the updater is rebuilt only when either one is replaced.
	val updater = remember(dragging, flexibleHeight) {
		FlexibleHeightUpdaterInner(flexibleHeight, dragging)
	}
	dragHandle(onHeightChange = updater)
}
