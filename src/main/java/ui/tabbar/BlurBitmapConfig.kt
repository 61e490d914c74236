/*
 * Holds the parameters of one blurred bitmap; data-class equality over all eight properties lets
 * an instance key the shared bitmapCache of ImageBitmaps.
 */
package ui.tabbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

data class BlurBitmapConfig(
    val w: Int,
    val h: Int,
    val blur: Float,
    val factor: Float,
    val offsetX: Float,
    val offsetY: Float,
    val corner: Float,
    val color: Color
) {
    companion object {
        val bitmapCache = hashMapOf<BlurBitmapConfig, ImageBitmap>()
    }
}
