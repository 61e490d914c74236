/*
 * Composable accessors that each resolve one color resource through refColor, so each value is
 * cached per resource id within the composition.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dravenor.projectorcontrol.R
import app.theme.ColorResources.refColor

object ThemeColors {
@Composable
fun brandColor1(): Color = refColor(R.color.f)

@Composable
fun brandColor3(): Color = refColor(R.color.h)

@Composable
fun textColor2(): Color = refColor(R.color.o)

@Composable
fun textColor3(): Color = refColor(R.color.p)
}
