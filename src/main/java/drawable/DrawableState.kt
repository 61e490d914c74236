package drawable

import android.graphics.Rect
import androidx.compose.ui.graphics.Brush
import neumorphism.ShadowSpec

/**
 * One look of a neumorphic surface: its shadows, the padding of the shape inside the draw area
 * (px), the shape and the brush that fills it. Built as the controller builds it, read under the
 * names NeumorphismIndication uses.
 */
class DrawableState(
    padding: Rect,
    val shape: Shape,
    shadowSpecs: List<ShadowSpec>,
    fill: Brush
) {
    val inset = padding
    val layers = shadowSpecs
    val brush = fill
}
