/*
 * Turns list scrolling into drag callbacks, with isDragging as state shared across calls. A scroll
 * that runs while the list is at either end sets the flag and calls onDragStart. The first call
 * after scrolling stops clears the flag and calls onDragEnd.
 */
package ui.tabbar

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

suspend fun ScrollDragEffect(
    lazyColumnState: LazyListState,
    dragAction: DragAction,
    isDragging: MutableState<Boolean>
) {
    Log.d("ScrollTrace", "isScrollInProgress=${lazyColumnState.isScrollInProgress}")
    var isScrolling =  lazyColumnState.isScrollInProgress
    if (isScrolling) {
        // The check passes whenever either direction is blocked, so onDragStart can fire again on
        // each call while scrolling continues at an edge.
        if (!lazyColumnState.canScrollForward  || !lazyColumnState.canScrollBackward) {
            isDragging.value = true
            dragAction.onDragStart()
        }
    }
    if (isDragging.value && !isScrolling) {
        isDragging.value = false
        dragAction.onDragEnd()
    }
}
