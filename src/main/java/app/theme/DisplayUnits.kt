/*
 * Converts integers to dp or sp and reports the full screen size in dp from the system display
 * metrics.
 */
package app.theme

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

object DisplayUnits {
fun toDp(value: Int): Dp = Dp(value.toFloat())

/**
 * Pixels are divided by density: 2400 px at density 3.0 gives 800 dp.
 */
fun screenHeightDp(): Float =
    Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density

fun screenWidthDp(): Float =
    Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density

fun toSp(value: Int): TextUnit = TextUnit(value.toFloat(), TextUnitType.Sp)
}
