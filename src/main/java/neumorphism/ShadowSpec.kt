package neumorphism

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A shadow of a neumorphic surface. Style 1 is drawn outside the shape, style 2 inside it.
 * Built as the controller builds it, read under the names NeumorphismIndication uses.
 */
class ShadowSpec(
    xOffset: Dp,
    yOffset: Dp,
    val blurRadius: Dp,
    val color: Color,
    style: Int
) {
    val offsetX = xOffset
    val offsetY = yOffset
    val state = style
}
