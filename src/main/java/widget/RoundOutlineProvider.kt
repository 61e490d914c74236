package widget

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds a view's outline by 8dp, the radius the album covers are drawn with. The view must set
 * clipToOutline for the corners to cut its content.
 */
class RoundOutlineProvider(private val context: Context) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 8f * context.resources.displayMetrics.density)
    }
}
