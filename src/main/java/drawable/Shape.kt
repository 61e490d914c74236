package drawable

import androidx.compose.ui.geometry.CornerRadius

/** Outline of a neumorphic surface. */
sealed class Shape {
    object Circle : Shape()

    class Rounded(val cornerRadius: CornerRadius) : Shape()
}
