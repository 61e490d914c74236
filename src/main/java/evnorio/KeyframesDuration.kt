/*
 * Keyframes setup for IntOffset animations lasting 100 ms. No delay is set here.
 */
package evnorio

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntOffset

internal object KeyframesDuration : Function1<KeyframesSpec.KeyframesSpecConfig<IntOffset>, Unit> {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<IntOffset>) {
        keyframes.durationMillis = 100
    }
}
