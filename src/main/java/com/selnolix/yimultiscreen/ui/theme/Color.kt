package com.selnolix.yimultiscreen.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour holder of the yimultiscreen screens; only the colour the mouse pad's guide text uses.
 */
object KKColor {
    fun getTextColor4(): Color = Color(0xFF9A9FAD)
}
