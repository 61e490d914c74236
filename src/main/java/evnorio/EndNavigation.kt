/*
 * Shows the end-side navigation button at a fixed 66dp width. It passes the current control mode,
 * and reading mode.value recomposes this whenever the mode changes.
 */
package evnorio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.EndNavigation(
    navigationAction: NavigationAction,
    mode: MutableState<ControlMode>,
) {
    NavigationButton(
        modifier = Modifier.width(66.dp),
        action = navigationAction,
        mode = mode.value,
        side = SideEdge.End,
    )
}
