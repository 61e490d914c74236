/*
 * Keyframes setup for the exit size animation that only sets a 300 ms duration and adds no
 * keyframes.
 */
package ui.tabbar

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntSize

internal object ExitKeyframesConfig : (KeyframesSpec.KeyframesSpecConfig<IntSize>) -> Unit {
    override fun invoke(p1: KeyframesSpec.KeyframesSpecConfig<IntSize>) {
        p1.durationMillis = 300
    }
}
