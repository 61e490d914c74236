/*
 * Maps a size to the same width with zero height, so only the vertical dimension collapses.
 */
package ui.tabbar

import androidx.compose.ui.unit.IntSize

internal object ExitWidthMapper : (IntSize) -> IntSize {
    override fun invoke(p1: IntSize): IntSize {
        return IntSize(p1.width, 0)
    }
}
