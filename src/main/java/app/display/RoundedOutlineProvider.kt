/*
 * Supplies a view outline spanning the view's current bounds, with a corner radius from the fr
 * dimension read through getDimensionPixelOffset, which truncates to whole pixels.
 */
package app.display

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.ScreenControlActivity

/**
 * Describes a rounded-rectangle outline based on the drawing view size.
 *
 */
internal class RoundedOutlineProvider(
    private val activity: ScreenControlActivity
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height,
            activity.resources.getDimensionPixelOffset(R.dimen.fr).toFloat()
        )
    }
}
