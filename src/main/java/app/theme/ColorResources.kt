/*
 * Fixed color constants used by AppTheme's palettes, and a composable that turns an Android color
 * resource into a Compose Color.
 */
package app.theme

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

val primaryLight = Color(0xFFBB86FC)
val primaryMid = Color(0xFF6200EE)
val secondary = Color(0xFF3700B3)
val surfaceDark = Color(0xFF03DAC5)

object ColorResources {
@Composable
fun refColor(@ColorRes colorResId: Int): Color {
    val context = LocalContext.current
    // The lookup is remembered per colorResId, so it reruns only when the id changes, not when the
    // context changes.
    return remember(colorResId) { Color(ContextCompat.getColor(context, colorResId)) }
}
}
