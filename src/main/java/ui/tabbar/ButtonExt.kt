/*
 * Adds a click modifier that fades its element to 70% opacity while pressed and back to full
 * opacity on release, without a ripple or other indication.
 */
package ui.tabbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

fun Modifier.alphaClick(
    onClick: () -> Unit
): Modifier = composed {
    // Because of composed, each modified element remembers its own interaction source and
    // animation state.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val alphaAnim by animateFloatAsState(
        if (interactionSource.collectIsPressedAsState().value) {
            0.7f
        } else {
            1f
        },
        label = ""
    )
    // This interactionSource also feeds the pressed state read above, and the null indication
    // suppresses the default ripple.
    alpha(alphaAnim).clickable(interactionSource, null) { onClick() }
}
