package app.theme

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

fun Int.toDp(): Dp = Dp(this.toFloat())

/**
 * Pixels are divided by density, so 2400 px at density 3.0 gives 800 dp.
 */
val screenHeightDp: Float
    get() = Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density

val screenWidthDp: Float
    get() = Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density

fun Int.toSp(): TextUnit = TextUnit(this.toFloat(), TextUnitType.Sp)
