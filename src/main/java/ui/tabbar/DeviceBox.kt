package ui.tabbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A clickable card row. The parameter names are the ones its callers use:
 * [unCheckIntervalLineLayoutParams] is the outer modifier, [accountWeight] the card width,
 * [optionWeight] the height of the space the card is centred in, [position1Weight] the card
 * height, [position2Weight] its corner radius, [bgColor] its edge colour, [lineColor] its face
 * colour; [viewContent] is drawn inside it.
 */
@Composable
fun DeviceBox(
    unCheckIntervalLineLayoutParams: Modifier,
    accountWeight: Dp,
    optionWeight: Dp,
    position1Weight: Dp,
    position2Weight: Dp,
    bgColor: Color,
    lineColor: Color,
    onClick: () -> Unit,
    viewContent: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(position2Weight)
    Box(unCheckIntervalLineLayoutParams.height(optionWeight), contentAlignment = Alignment.Center) {
        Box(
            Modifier.width(accountWeight)
                .height(position1Weight)
                .clip(shape)
                .background(lineColor)
                .border(1.dp, bgColor, shape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.CenterStart
        ) {
            viewContent()
        }
    }
}
