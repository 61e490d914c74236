/*
 * Draws one row for a reported display: an image and a tinted icon, then the name from
 * wrapper.displayDevice, then a pill-shaped box pushed to the right end. The only input handled is
 * a tap on that box, which is passed to action.onDisconnectTap().
 */
package ui.tabbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.ThemeColors
import app.theme.DisplayUnits
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO
import com.dravenor.projectorcontrol.R

@Composable
private fun RemoteDeviceBoxContent(
    wrapper: DisplayReportVO,
    action: DeviceActionWrapper
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(R.drawable.ir),
            contentDescription = "superscript",
            modifier = Modifier.align(Alignment.Top)
        )
        // Offset moves only where the icon is drawn, not the space it takes, so shifting it 13
        // units left overlaps the image while the text is still placed after the icon's 19-unit
        // slot.
        Icon(
            painter = painterResource(R.drawable.j9),
            contentDescription = "",
            modifier = Modifier.size(DisplayUnits.toDp(19)).offset(x = DisplayUnits.toDp(-13)),
            tint = ThemeColors.brandColor1()
        )
        // Capped at 198 units and one line, so a long name ends in an ellipsis and never pushes
        // the box off the row.
        Text(
            wrapper.displayDevice.displayDeviceName,
            modifier = Modifier.widthIn(max = DisplayUnits.toDp(198)).offset(x = DisplayUnits.toDp(-4)),
            color = ThemeColors.brandColor1(),
            fontSize = DisplayUnits.toSp(16),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Takes all leftover width, so the box sits at the right edge however short the name is.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.size(DisplayUnits.toDp(82), DisplayUnits.toDp(31))
                .background(ThemeColors.brandColor1(), RoundedCornerShape(50))
                .pointerInput(action) {
                    detectTapGestures(onTap = {
                        action.onDisconnectTap()
                    })
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.c7),
                color = Color.White,
                fontSize = DisplayUnits.toSp(13)
            )
        }
        Spacer(modifier = Modifier.size(DisplayUnits.toDp(17)))
    }
}
