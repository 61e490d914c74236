/*
 * Two Material shape sets: smallShapes uses 4dp corners for small and medium surfaces and square
 * corners for large ones, while largeShapes uses 18dp and 14dp corners; AppTheme applies
 * smallShapes.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object AppShapes {
val smallShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)

val largeShapes = Shapes(
    small = RoundedCornerShape(18.dp),
    medium = RoundedCornerShape(14.dp),
    large = RoundedCornerShape(14.dp)
)
}
