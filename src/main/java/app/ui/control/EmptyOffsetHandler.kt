package app.ui.control

import androidx.compose.ui.geometry.Offset

/**
 * Lambda that ignores the given offset.
 */
val emptyOffsetHandler: (Offset) -> Unit = {}
