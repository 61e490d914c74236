/*
 * Emits a Press at the given offset and waits for the gesture to end. It then emits a Release if
 * the press was released, or a Cancel if it was cancelled. Both refer to the same Press object, so
 * observers can pair them.
 */
package ui.tabbar

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

suspend fun PressGestureScope.pressInteraction(source: MutableInteractionSource, offset: Offset) {
    val endProgress = PressInteraction.Press(offset)
    source.emit(endProgress)
    val endProgress1 = if (tryAwaitRelease()) {
        PressInteraction.Release(endProgress)
    } else {
        PressInteraction.Cancel(endProgress)
    }
    source.emit(endProgress1)
}
