/*
 * Callback taking a visibility flag: true plays the enter animation on the screenshot button
 * layout and makes it visible, while false does nothing.
 */
package app.screenshot

import android.view.View
import android.view.animation.AnimationUtils
import com.selnolix.tool.R
import com.selnolix.tool.image.capture.ScreenShotActivity
import kotlin.jvm.internal.Lambda

internal class ShowButtonLambda(private val activity: ScreenShotActivity) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(isVisible: Boolean) {
        if (isVisible) {
            val anim = AnimationUtils.loadAnimation(activity, R.anim.screen_shot_button_enter)
            activity.binding.buttonLayout.startAnimation(anim)
            activity.binding.buttonLayout.visibility = View.VISIBLE
        }
    }
}
