/*
 * A composable wrapper that only invokes the given content, adding no layout.
 */
package evnorio

import androidx.compose.runtime.Composable

@Composable
fun ControllerCardContent(
    content: @Composable () -> Unit
) {
    content()
}
