package drawable

import androidx.compose.ui.graphics.Paint

/** Paints reused by every draw pass; each pass sets the fields it needs. */
object SharedPaints {
    val fill = Paint()
    val blend = Paint()
}
