/*
 * Gives a view a rounded-rectangle outline that covers its full bounds, with the corner radius
 * taken from the dp_18 dimension resource.
 */
package app.remote.touch

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.selnolix.common.R
import com.dravenor.projectorcontrol.page.ScreenControlActivity

class `RoundedOutlineProvider`(private val activity: `ScreenControlActivity`) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // getDimensionPixelOffset truncates the pixel size to an int before it becomes the float
        // radius.
        val radius = activity.resources.getDimensionPixelOffset(`R`.`dimen`.dp_18).toFloat()
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
