/*
 * Turns list scroll state into drag callbacks, keeping the dragging flag in caller-owned
 * MutableState across calls. Once a drag is flagged, the next call with no scroll in progress
 * clears the flag and calls onDragEnd, so the end fires once per stop.
 */
package app.ui.control

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import ui.tabbar.DragAction

internal suspend fun ScrollDragTracker(
    lazyColumnState: LazyListState,
    dragAction: DragAction,
    isDragging: MutableState<Boolean>
) {
    Log.d("ScrollTrace", "isScrollInProgress=${lazyColumnState.isScrollInProgress}")
    val scrollInProgress = lazyColumnState.isScrollInProgress
    // A scroll that has reached either end of the list is treated as a drag
    if (scrollInProgress &&
        (!lazyColumnState.canScrollForward || !lazyColumnState.canScrollBackward)
    ) {
        isDragging.value = true
        dragAction.onDragStart()
    }
    if (isDragging.value && !scrollInProgress) {
        isDragging.value = false
        dragAction.onDragEnd()
    }
}
