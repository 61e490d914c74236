package ui.tabbar

import android.content.Intent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import app.device.model.DeviceState
import app.theme.DisplayUnits
import app.theme.ThemeColors
import app.ui2.DeviceWrapper
import com.dravenor.projectorcontrol.R
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.remote.RemoteActivity

/**
 * The tab bar's title: the connected device's name, "connecting" while a link is being made,
 * otherwise the hint to unfold the panel, or to fold it while it is open (HomeState).
 */
@Composable
fun getMenuText(connectionState: DeviceState, uiState: ControlState): String = when (connectionState) {
    is DeviceState.Connected -> connectionState.device.name
    is DeviceState.Connecting -> stringResource(R.string.menu_text_connecting)
    is DeviceState.NotConnected ->
        stringResource(if (uiState is ControlState.HomeState) R.string.menu_text_fold else R.string.menu_text_unfold)
}

/**
 * The arrow after the tab bar's title: it turns over while the panel is open; a tap runs [onTap].
 */
@Composable
fun IconAnimate(uiState: ControlState, onTap: () -> Unit) {
    val angle by animateFloatAsState(if (uiState is ControlState.HomeState) 180f else 0f, tween(300), label = "arrow")
    Image(
        painterResource(R.drawable.ic_arrow), contentDescription = "",
        modifier = Modifier.size(DisplayUnits.toDp(16)).rotate(angle).pointerInput(Unit) { detectTapGestures(onTap = TapHandler(onTap)) }
    )
}

/**
 * The rotating icon and text shown while the search runs.
 */
@Composable
fun SearchingAnim(modifier: Modifier) {
    Box(modifier) { TabBarComposables.rotatingIconRowLambda() }
}

/**
 * The panel's drag handle: vertical drags on it go to [dragAction].
 */
@Composable
fun BottomLine(modifier: Modifier, dragAction: DragAction) {
    Box(
        modifier.height(DisplayUnits.toDp(24)).pointerInput(Unit) {
            detectVerticalDragGestures(
                onDragStart = DragStartCallback(dragAction),
                onDragEnd = DragEndCallback(dragAction),
                onDragCancel = DragCancelCallback(dragAction),
                onVerticalDrag = DragMoveCallback(dragAction)
            )
        },
        contentAlignment = Alignment.Center
    ) {
        Box(Modifier.size(DisplayUnits.toDp(36), DisplayUnits.toDp(4)).background(ThemeColors.brandColor3(), RoundedCornerShape(50)))
    }
}

/**
 * Fades the bottom of the panel's content out.
 */
@Composable
fun BottomMask(modifier: Modifier) {
    Box(modifier.background(Brush.verticalGradient(listOf(Color.Transparent, Color.White))))
}

/**
 * The "remote connection" row under the no-Wi-Fi page: a card of [height] holding the remote
 * icon and text; [blur] is the card's shadow room around it.
 */
@Composable
fun RemoteConnectionBox(modifier: Modifier, blur: Dp, height: Dp) {
    val context = LocalContext.current
    // A tap opens the casting-code screen, whose title (j5) is this row's text.
    DeviceBox(modifier, DisplayUnits.toDp(200), height + blur * 2, height, height / 2, Color(0x59D2D2D2), Color.White, {
        context.startActivity(Intent(context, RemoteActivity::class.java))
    }) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { TabBarComposables.textRowLambda() }
    }
}

/**
 * One found device in the panel's list: its name, and while it is the connected one a
 * disconnect pill. A tap on the row connects to it.
 */
@Composable
fun DeviceBoxWrapper(modifier: Modifier, item: DeviceWrapper, visibleHeight: Float, blurDp: Float, action: DeviceActionWrapper) {
    val connected = item.connectState is DeviceState.Connected
    DeviceBox(
        modifier, DisplayUnits.toDp(330), Dp(visibleHeight + blurDp * 2), Dp(visibleHeight), DisplayUnits.toDp(16),
        Color(0x59D2D2D2), Color.White, { action.onTap(item.device) }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                item.device.name,
                modifier = Modifier.padding(start = DisplayUnits.toDp(17)).widthIn(max = DisplayUnits.toDp(198)),
                color = if (item.connectState is DeviceState.NotConnected) ThemeColors.textColor2() else ThemeColors.brandColor1(),
                fontSize = DisplayUnits.toSp(16), overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Spacer(Modifier.weight(1f))
            if (connected) {
                Box(
                    Modifier.size(DisplayUnits.toDp(82), DisplayUnits.toDp(31))
                        .background(ThemeColors.brandColor1(), RoundedCornerShape(50))
                        .pointerInput(Unit) { TapGestureCoroutine(action) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(R.string.c7), color = Color.White, fontSize = DisplayUnits.toSp(13))
                }
                Spacer(Modifier.size(DisplayUnits.toDp(17)))
            }
        }
    }
}
