/*
 * Reveals the activity's button layout with the R.anim.ab animation when the observed value is
 * true; false values leave the layout untouched.
 */
package app.display

import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.ScreenShotActivity

class ScreenShotFlashObserver(
    private val activity: ScreenShotActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            activity.binding.buttonLayout.run {
                startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ab))
                visibility = View.VISIBLE
            }
        }
    }
}
