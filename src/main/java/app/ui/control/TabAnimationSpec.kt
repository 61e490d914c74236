/*
 * Gives every ControlState transition segment the same float tween, ignoring which states it
 * joins.
 */
package app.ui.control

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import com.selnolix.yimultiscreen.ControlState

class TabAnimationSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<ControlState>): FiniteAnimationSpec<Float> {
        // With a 150 ms delay and 150 ms duration, each value settles 300 ms after the change.
        return tween(durationMillis = 150, delayMillis = 150)
    }
}
