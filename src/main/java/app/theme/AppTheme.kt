/*
 * Chooses a dark or light Material palette, following the system setting by default, and wraps
 * content in MaterialTheme with the shared typography and smallShapes.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both palettes share primaryVariant and secondary and differ only in primary; roles left unset
 * keep the Material defaults.
 */
val darkColors: Colors = darkColors(
    primary = primaryLight,
    primaryVariant = secondary,
    secondary = surfaceDark,
)

val lightColors: Colors = lightColors(
    primary = primaryMid,
    primaryVariant = secondary,
    secondary = surfaceDark,
)

object AppTheme {
@Composable
fun applyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = typography,
        shapes = AppShapes.smallShapes,
        content = content
    )
}
}
