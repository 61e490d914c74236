/*
 * Bundles the gesture callbacks; onPress suspends in PressGestureScope, so it can await release,
 * while the others are plain callbacks.
 */
package evnorio

import androidx.compose.foundation.gestures.PressGestureScope

data class MouseAction(
    val onPress: suspend PressGestureScope.() -> Unit,
    val onLongPress: () -> Unit,
    val onDragStart: () -> Unit,
    val onDragEnd: () -> Unit,
    val onVerticalDrag: (Float) -> Unit,
    val onHorizontalDrag: (Float) -> Unit,
)
