/*
 * A Compose screen where the user enters a numeric display code and taps a button that asks the
 * remote server manager to connect to that display. CodeCast keeps the parsed code and an
 * input-complete flag in remembered state, and both are fed by the verification field's callback.
 * The button is enabled only when that flag and the view model's isBusy LiveData are both true. A
 * tap starts connectDisplay and posts false to isBusy, which swaps the label and shows a rotating
 * icon until isBusy turns true again. TitleBar is a separate header with a back icon and a
 * centered title.
 */
package app.remote

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.theme.ThemeColors
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import ui.tabbar.alphaClick

@Composable
fun CodeCast(model: SmartControlViewModel = viewModel()) {
    val context = LocalContext.current
    // Holds the last non-empty code parsed as an Int; it starts at 0 and keeps its previous value
    // when the field is cleared.
    val displayCode = remember { mutableStateOf(0) }
    val inputSuccessState = remember {
        mutableStateOf(false)
    }
    // Before isBusy emits, connectFinish counts as true, so the button becomes usable as soon as
    // input is complete; while it is false the button is disabled and the spinner shows.
    val connectFinish by model.isBusy.observeAsState(initial = true)

    // This source is shared with the clickable row below, so pressing the row drives the alpha
    // animation declared next.
    val source = remember { MutableInteractionSource() }
    val pressed = source.collectIsPressedAsState().value
    // While pressed, the row's alpha animates to 0.7, and it returns to 1 on release.
    val scale = animateFloatAsState(
        if (pressed) 0.7F else 1F,
        label = ""
    )
    Column(
        modifier = Modifier.padding(horizontal = DisplayUnits.toDp(29)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(DisplayUnits.toDp(65)))
        Text(
            text = stringResource(R.string.cd),
            color = ThemeColors.brandColor1(),
            fontSize = DisplayUnits.toSp(21),
            fontWeight = FontWeight(context.resources.getInteger(R.integer.f))
        )
        Spacer(modifier = Modifier.height(DisplayUnits.toDp(4)))
        Text(
            text = stringResource(R.string.cc),
            color = ThemeColors.brandColor1(),
            fontSize = DisplayUnits.toSp(13),
            fontWeight = FontWeight(context.resources.getInteger(R.integer.e))
        )

        Spacer(modifier = Modifier.height(DisplayUnits.toDp(67)))
        // The callback gives the current text and whether the field reports the input as complete.
        VerificationCodeTextField(modifier = Modifier.fillMaxWidth()) { text, success ->
            if (text.isNotEmpty()) {
                // Parsing only non-empty text avoids calling toInt on an empty string, which would
                // throw.
                displayCode.value = text.toInt()
            }
            // success alone decides whether the input is complete; the code value itself is not
            // checked here.
            inputSuccessState.value = success
        }
        Spacer(modifier = Modifier.height(DisplayUnits.toDp(25)))

        // Background colour and enabled state use the same condition, so a disabled button is
        // always drawn in brandColor3.
        Row(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        DisplayUnits.toDp(21)
                    )
                )
                .alpha(alpha = scale.value)
                .background(
                    if (inputSuccessState.value && connectFinish)
                        ThemeColors.brandColor1()
                    else ThemeColors.brandColor3()
                )
                .fillMaxWidth()
                .height(DisplayUnits.toDp(42))
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = inputSuccessState.value && connectFinish
                ) {
                    // The connect request is issued first; isBusy is then set false through
                    // postValue, which queues the update on the main thread and disables the
                    // button until isBusy becomes true again.
                    RemoteServerManager.getInstance()
                        .connectDisplay(displayCode.value)
                    model.isBusy.postValue(false)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The transition keeps running even while the icon is hidden; each 500 ms cycle turns
            // 0 to 180 degrees and then restarts from 0, the default repeat mode.
            val infiniteTransition = rememberInfiniteTransition(label = "")
            val rotate by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 180f,
                animationSpec = InfiniteRepeatableSpec(animation = keyframes(RotationKeyframes)),
                label = ""
            )
            // The icon appears only while connectFinish is false, from a tap until isBusy returns
            // to true.
            AnimatedVisibility(visible = !connectFinish) {
                Image(
                    painter = painterResource(
                        id = R.drawable.iq
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(DisplayUnits.toDp(17))
                        .rotate(rotate)
                )
            }
            Spacer(modifier = Modifier.size(DisplayUnits.toDp(4)))
            // The label uses the same flag, so it switches between the two strings exactly when
            // the spinner appears or disappears.
            Text(
                text =
                if (connectFinish) stringResource(id = R.string.bl)
                else stringResource(id = R.string.bn),
                color = ColorResources.refColor(R.color.r),
                fontSize = DisplayUnits.toSp(15)
            )
        }
        Spacer(modifier = Modifier.height(DisplayUnits.toDp(6)))
        // The 0x4D alpha draws the hint in black at about 30% opacity (77/255).
        Text(
            text = stringResource(id = R.string.i1),
            color = Color(0x4D000000),
            fontSize = DisplayUnits.toSp(12),
        )
    }
}


/**
 * A header placed below the system bars, with a back icon at the start and a title over the full
 * width.
 */
@Composable
fun TitleBar(backClick: () -> Unit) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .height(DisplayUnits.toDp(42))
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // backClick is invoked through alphaClick; the start padding comes after it in the
        // modifier chain.
        Icon(painter = painterResource(id = R.drawable.g9),
            contentDescription = null,
            modifier = Modifier
                .alphaClick { backClick() }
                .padding(
                    start = DisplayUnits.toDp(22),
                )
        )
        // Because the text fills the whole Box width, it is centered across the entire bar and
        // overlaps the icon's area rather than the space left beside it.
        Text(
            text = stringResource(R.string.j5),
            modifier = Modifier.fillMaxWidth(),
            fontSize = DisplayUnits.toSp(16),
            fontWeight = FontWeight(context.resources.getInteger(R.integer.f)),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Only the duration is set, with no intermediate keyframes, so each cycle moves from 0 to 180 over
 * 500 ms.
 */
private val RotationKeyframes: KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = {
    durationMillis = 500
}
