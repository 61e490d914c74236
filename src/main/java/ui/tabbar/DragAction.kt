/*
 * Groups the drag start, end and Float-taking drag callbacks.
 */
package ui.tabbar

data class DragAction(
    val onDragStart: () -> Unit,
    val onDragEnd: () -> Unit,
    val onDrag: (Float) -> Unit,
)
