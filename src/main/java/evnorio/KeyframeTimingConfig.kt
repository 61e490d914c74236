/*
 * Keyframes configuration that makes a Float animation run for 100 ms after a 100 ms delay.
 */
package evnorio

import androidx.compose.animation.core.KeyframesSpec

internal object KeyframeTimingConfig : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(k: KeyframesSpec.KeyframesSpecConfig<Float>) {
        k.durationMillis = 100
        k.delayMillis = 100
    }
}
