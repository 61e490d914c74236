/*
 * Turns each tap on an icon into a view model refresh plus a spin of the animatable from its
 * current value to 720 over 500 ms, followed by a reset to 0.
 */
package app.ui.control

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IconTapCoroutine(
    private val model: SmartControlViewModel,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = {
            model.refresh()
            this@IconTapCoroutine.scope.launch {
                // onTap is not a suspend callback, so the animation is launched in the
                // constructor's scope.
                animatable.animateTo(
                    targetValue = 720f,
                    animationSpec = keyframes { durationMillis = 500 }
                )
                // Resetting to 0 lets the next tap animate again rather than already sitting at
                // 720.
                animatable.snapTo(0f)
            }
        })
    }
}
