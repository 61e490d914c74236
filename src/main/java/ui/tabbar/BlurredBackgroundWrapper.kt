/*
 * Packages a modifier and two plain floats as a composable lambda; each invocation draws
 * RemoteConnectionBox and wraps the floats in Dp for its blur and height.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class BlurredBackgroundWrapper(
    private val modifier: Modifier,
    private val blur: Float,
    private val contentHeight: Float
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RemoteConnectionBox(
            modifier = modifier,
            blur = Dp(blur),
            height = Dp(contentHeight)
        )
    }
}
