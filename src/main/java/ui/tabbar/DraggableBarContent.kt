/*
 * Shows NoWifiPage and copies each height it reports into flexibleHeight, except while a drag is
 * in progress.
 */
package ui.tabbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.ui.control.NoWifiPage

@Composable
internal fun DraggableBarContent(
    visibilityScope: AnimatedVisibilityScope,
    dragging: MutableState<Boolean>,
    flexibleHeight: MutableState<Dp>
) {
    NoWifiPage(
        onDragHeight = { h ->
            if (!dragging.value && flexibleHeight.value != h) {
                flexibleHeight.value = h
            }
        }
    )
}
