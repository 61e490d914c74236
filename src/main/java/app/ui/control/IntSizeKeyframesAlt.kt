package app.ui.control

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntSize

/**
 * Animation content: set the animation duration to 300ms.
 */
val intSizeKeyframesAlt: KeyframesSpec.KeyframesSpecConfig<IntSize>.() -> Unit = { durationMillis = 300 }
