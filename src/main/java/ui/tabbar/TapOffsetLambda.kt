package ui.tabbar

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that ignores the tap Offset and calls onTap.
 */
class TapOffsetLambda(
    private val onTap: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onTap()
    }
}
