package drawable

import android.graphics.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * One look of a neumorphic surface: its shadow layers, the inset of the shape inside the draw
 * area (px), the shape and the brush that fills it.
 */
class DrawableState(
    val layers: List<Layer>,
    val inset: Rect,
    val shape: Shape,
    val brush: Brush
) {
    /** A shadow. State 1 is drawn outside the shape, state 2 inside it. */
    class Layer(
        val offsetX: Dp,
        val offsetY: Dp,
        val blurRadius: Dp,
        val color: Color,
        val state: Int
    )
}
