/*
 * Transition spec giving every SideEdge segment a Float keyframes animation timed by
 * KeyframeTimingConfig.
 */
package evnorio

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.Composable

internal val SideAnimationSpec:
    @Composable Transition.Segment<SideEdge>.() -> FiniteAnimationSpec<Float> =
    { keyframes(KeyframeTimingConfig) }
