/*
 * Layout that clips its own drawing, children included, to its bounds with the bottom two corners
 * rounded by 27dp and the top corners square. The clip path is rebuilt on every draw from the
 * current width and height, so it follows size changes.
 */
package com.selnolix.tool.media.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout

class RoundedView : ConstraintLayout {
    private val path = Path()
    private val rect = RectF()
    /**
     * Converted once with the system display metrics, e.g. 27dp at density 2.0 gives 54px.
     */
    private val leftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, Resources.getSystem().displayMetrics)
    private val rightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, Resources.getSystem().displayMetrics)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    )

    override fun draw(canvas: Canvas) {
        path.reset()
        val w = width.toFloat()
        val h = height.toFloat()
        rect.set(0f, 0f, w, h)
        // Holds x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left,
        // as addRoundRect expects.
        val radius = floatArrayOf(
            0f, // Top-left corner
            0f,
            0f, // Top-right corner
            0f,
            rightRadius, // Bottom-right corner
            rightRadius,
            leftRadius, // Bottom-left corner
            leftRadius
        )
        path.addRoundRect(rect, radius, Path.Direction.CW)
        // Clipping before super.draw cuts the background and every child to the rounded shape.
        canvas.clipPath(path)
        super.draw(canvas)
    }
}
