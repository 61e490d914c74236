/*
 * Draws a divider below each visible RecyclerView child except the last, inset by the parent's
 * padding plus leftOffset and rightOffset. getItemOffsets reserves divider-height space under
 * every item and onDraw paints the drawable into that gap; with no divider set, the height is zero
 * and nothing is drawn.
 */
package com.selnolix.tool.media.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration : RecyclerView.ItemDecoration() {
    var divider: Drawable? = null
    var leftOffset = 0
    var rightOffset = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        Log.d("divider", "getItemOffsets: ${divider?.intrinsicHeight}")
        // Rect set(left, top, right, bottom): only the bottom gets space.
        outRect[0, 0, 0] = divider?.intrinsicHeight ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftOffset
        val right = parent.width - parent.paddingRight - rightOffset
        // Stops before the last visible child, e.g. five children get dividers under indices 0 to
        // 3.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Starts below the child's bottom margin so the divider sits outside it.
            val top = child.bottom + params.bottomMargin
            val bottom = top + (divider?.intrinsicHeight ?: 0)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(c)
        }
    }
}
