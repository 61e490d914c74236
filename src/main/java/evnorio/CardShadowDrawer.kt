/*
 * Draws a soft shadow behind composable content, then draws the content, and is used as a
 * draw-with-content lambda. It builds a rounded rectangle inset by the paddings and renders it
 * into a small bitmap shrunk by shadowScale. It blurs that bitmap with the RenderScript Toolkit
 * and draws it back scaled up, so a wide blur costs little. An opaque rounded rectangle of the
 * same shape then covers the middle, leaving only the blurred edge visible under the content.
 */
package evnorio

import android.util.Log

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import com.google.android.renderscript.Toolkit

import app.theme.DisplayUnits

import kotlin.math.roundToInt

class CardShadowDrawer(
    private val horizontalPadding: Int, private val topPadding: Int
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        Log.d("ControllerTrace", "drawWithContent")
        // The shadow is drawn into a downscaled bitmap, blurred, then scaled back up
        val shadowScale = with(drawScope) { DisplayUnits.toDp(33).toPx() } / 15
        val left = with(drawScope) { DisplayUnits.toDp(horizontalPadding).toPx() } / shadowScale
        val top = with(drawScope) { DisplayUnits.toDp(topPadding).toPx() } / shadowScale
        val right =
            (drawScope.size.width - with(drawScope) { DisplayUnits.toDp(horizontalPadding).toPx() }) / shadowScale
        // The bottom edge is not inset, so the shadow reaches the full height of the card.
        val bottom = (drawScope.size.height) / shadowScale
        val radius =
            with(drawScope) {
                DisplayUnits.toDp(39).toPx()
            } / shadowScale
        val cornerRadius = CornerRadius(radius, radius)
        val size = drawScope.size
        val blurRadius = 15

        // Bitmap size is the card size in shrunk units; for example, with a scale of 4 px a 400 by
        // 200 px card gives a 100 by 50 bitmap.
        val cardWidth = (size.width / shadowScale).roundToInt()
        val cardHeight = (size.height / shadowScale).roundToInt()
        // An empty or sub-pixel size would round to a bitmap with no pixels, so only the content
        // is drawn.
        if (cardWidth <= 0 || cardHeight <= 0) {
            drawScope.drawContent()
            return
        }

        val shadowRoundRect = RoundRect(
            Rect(
                left = left, top = top, right = right, bottom = bottom
            ), cornerRadius, cornerRadius
        )

        val shadowColor = Color(
            0xA68B8C90
        )

        val imageBitmap = ImageBitmap(cardWidth, cardHeight)
        Canvas(imageBitmap).apply {
            val paint = Paint().apply {
                isAntiAlias = true
                color = shadowColor
            }
            val path = Path().apply {
                reset()
                addRoundRect(shadowRoundRect)
            }
            drawPath(
                path = path, paint = paint
            )
        }
        // The blur runs at bitmap resolution, so on screen its spread is about blurRadius times
        // shadowScale pixels.
        val blurImage = imageBitmap.run {
            val blurredBitmap = Toolkit.blur(
                asAndroidBitmap(),
                blurRadius,
            )
            blurredBitmap.asImageBitmap()
        }
        val topLeftOffset = Offset.Zero
        drawScope.drawContext.apply {
            val contextSize = this.size
            // Saving and restoring the canvas keeps the scale away from the fill and content drawn
            // afterwards, and the size captured before is written back after.
            canvas.save()
            transform.scale(
                shadowScale, shadowScale, topLeftOffset
            )
            drawScope.drawImage(
                image = blurImage,
                blendMode = BlendMode.SrcOver,
            )
            canvas.restore()
            this.size = contextSize
        }
        // This is the shadow rectangle mapped back to screen pixels and filled opaque, so only the
        // blur spilling past its edges stays visible.
        val hollowPath = Path().apply {
            addRoundRect(
                RoundRect(
                    Rect(
                        left * shadowScale,
                        top * shadowScale,
                        right * shadowScale,
                        drawScope.size.height,
                    ),
                    cornerRadius * shadowScale,
                    cornerRadius * shadowScale
                )
            )
        }
        drawScope.drawPath(hollowPath, Color(0xFFEBECF0))
        drawScope.drawContent()
    }
}
