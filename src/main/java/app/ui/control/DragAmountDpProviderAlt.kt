package app.ui.control

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

/**
 * Provider for the current animated drag amount in dp.
 */
internal class DragAmountDpProviderAlt(private val animateDragAmount: State<Dp>) : () -> Dp {
    /**
     * Reads the state on every call, so callers always get the latest animated value.
     */
    override fun invoke(): Dp = animateDragAmount.value
}
