/*
 * Keyframes setup for IntOffset animations that run 100 ms after a 100 ms delay, so they finish at
 * 200 ms.
 */
package evnorio

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntOffset

internal object KeyframesDelayed : Function1<KeyframesSpec.KeyframesSpecConfig<IntOffset>, Unit> {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<IntOffset>) {
        keyframes.durationMillis = 100
        keyframes.delayMillis = 100
    }
}
