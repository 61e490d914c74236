/*
 * Draws a blurred rounded-rectangle shadow behind a composable by combining a layout step with a
 * draw step. measure enlarges the constraints by twice the blur radius on each axis and takes the
 * child's resulting size. draw uses that whole area: it paints the rect into an offscreen bitmap
 * inset by the blur radius, blurs it with the RenderScript Toolkit, draws it, and then draws the
 * content on top.
 */
package com.selnolix.yimultiscreen.ui.component

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import com.google.android.renderscript.Toolkit
import kotlin.math.roundToInt
import app.theme.DisplayUnits
import kotlin.math.min

/**
 * blurRadius is a plain Int that goes through DisplayUnits.toDp before every pixel conversion,
 * while the offsets and corner radius are already Dp; cornerRadius is not reported to the
 * inspector.
 */
class ShadowModifier(
    private val offsetX: Dp,
    private val offsetY: Dp,
    private val blurRadius: Int,
    private val cornerRadius: Dp,
    color: Color,
) : InspectorValueInfo({
    name = "shadow"
    properties["offsetX"] = offsetX
    properties["offsetY"] = offsetY
    properties["blurRadius"] = blurRadius
    properties["color"] = color
}),
    LayoutModifier, DrawModifier {
    // Constraints.offset adds to both min and max, so with a blur of 8 px a parent max width of
    // 200 lets the child measure up to 216, and the child is placed at the origin without any
    // shift.
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val blurRadiusValue = DisplayUnits.toDp(blurRadius).roundToPx()
        val placeable = measurable.measure(constraints.offset(blurRadiusValue * 2, blurRadiusValue * 2))
        return layout(width = placeable.width, height = placeable.height) {
            placeable.placeRelative(x = 0, y = 0)
        }
    }

    override fun ContentDrawScope.draw() {
        val drawWidth = size.width.roundToInt()
        val drawHeight = size.height.roundToInt()

        val bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // With a 200x100 area, an 8 px blur and a 4 px offsetX, shadowWidth is 184 and xFromOrigin
        // is 4, so the rect spans x 4 to 188; because the offset is subtracted, a positive offsetX
        // moves the shadow left.
        val shadowWidth = canvas.width - DisplayUnits.toDp(blurRadius).toPx() * 2
        val shadowHeight = canvas.height - DisplayUnits.toDp(blurRadius).toPx() * 2
        val xFromOrigin = DisplayUnits.toDp(blurRadius).toPx() - offsetX.toPx()
        val yFromOrigin = DisplayUnits.toDp(blurRadius).toPx() - offsetY.toPx()

        canvas.drawRoundRect(
            RectF(
                xFromOrigin,
                yFromOrigin,
                xFromOrigin + shadowWidth,
                yFromOrigin + shadowHeight
            ),
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            shadowPaint.asFrameworkPaint()
        )

        // A new bitmap and a blurred copy are made on every draw, and the radius in whole pixels
        // is capped at 25.
        val blurred = Toolkit.blur(bitmap, min(DisplayUnits.toDp(blurRadius).roundToPx(), 25))

        drawImage(blurred.asImageBitmap())
        drawContent()
    }

    // Built at construction from the color argument; the Android canvas call uses its framework
    // Paint.
    private val shadowPaint = Paint().also {
        it.color = color
        it.isAntiAlias = true
    }
}
