/*
 * Builds the controller card as a full-size transparent Surface whose drawing passes through a
 * CardShadowDrawer made from the two paddings. Inside, ControllerContent gets every parameter
 * unchanged and lays out the buttons and pads.
 */
package evnorio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
fun AnimatedVisibilityScope.ControllerCard(
    topPadding: Int,
    horizontalPadding: Int,
    sourceMargin: Float,
    controllerAction: ControllerAction,
    model: SmartControlViewModel,
    mode: MutableState<ControlMode>,
) {
    // The drawer is remembered with both paddings as keys, so it is rebuilt only when one of them
    // changes. Any other recomposition reuses the same instance.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent(
                remember(horizontalPadding, topPadding) { CardShadowDrawer(horizontalPadding, topPadding) }
            ),
        color = Color.Transparent,
    ) {
        ControllerContent(
            horizontalPadding = horizontalPadding,
            topPadding = topPadding,
            sourceMargin = sourceMargin,
            controllerAction = controllerAction,
            model = model,
            mode = mode,
        )
    }
}
