package ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.ui.component.ShadowModifier

/**
 * Draws the card's blurred shadow behind the content (see ShadowModifier).
 */
fun Modifier.cardStyle(offsetX: Dp, offsetY: Dp, blurRadius: Int, cornerRadius: Dp, color: Color): Modifier =
    this.then(ShadowModifier(offsetX, offsetY, blurRadius, cornerRadius, color))
