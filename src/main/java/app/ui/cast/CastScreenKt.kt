/*
 * Builds a cast control panel: a row with one large card on the left and a column of two stacked
 * cards on the right, each drawn through ShadowBox. CastScreen reads flags from the view model and
 * from the AppState singleton with observeAsState, so each LiveData change recomposes the panel
 * and swaps icons, backgrounds and text opacity. ShadowBox owns the press state and hands a press
 * alpha to its content lambda, which the inline column or SmallerCard applies to its icon. Taps
 * only call the matching CastScreenAction callback.
 */
package app.ui.cast

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.SmartControlViewModel
import app.network.AppState
import app.theme.AppShapes
import app.theme.ColorResources
import app.theme.DisplayUnits
import com.dravenor.projectorcontrol.R

/**
 * weight(1f) on the left card and on the right column splits the row width evenly, with 10 scaled
 * dp between them; inside the column the two cards split the height the same way.
 */
@Composable
fun CastScreen(
    modifier: Modifier = Modifier,
    action: CastScreenAction = CastScreenAction(),
    model: SmartControlViewModel
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10)),
        verticalAlignment = Alignment.Top
    ) {
        val castState by model.castState.observeAsState(true)
        val connectedState by model.connectedState.observeAsState(false)

        // The getInstance call runs on every recomposition; the four flags read from it start as
        // false until their LiveData holds a value.
        val stateObj = AppState.getInstance()
        val mirrorCastState by stateObj.mirrorToDeviceLiveData.observeAsState(false)
        val mirrorCastPhoneState by stateObj.mirrorToPhoneLiveData.observeAsState(false)
        val remoteMirrorState by stateObj.remoteMirrorLiveData.observeAsState(false)
        val remoteDeskState by stateObj.remoteDeskLiveData.observeAsState(false)

        // Keyed on both flags, so the derived state is rebuilt when either changes; for example,
        // mirrorCastState false with remoteMirrorState true still picks hb, and only both false
        // gives hc.
        val imageShareRes = remember(mirrorCastState, remoteMirrorState) {
            derivedStateOf {
                if (mirrorCastState || remoteMirrorState) R.drawable.hb else R.drawable.hc
            }
        }

        // This follows the same rule as the icon: either flag true gives both text lines full
        // opacity 1f, and both false dims them to 0.4f.
        val textAlpha = remember(mirrorCastState, remoteMirrorState) {
            derivedStateOf {
                if (mirrorCastState || remoteMirrorState) 1f else 0.4f
            }
        }

        // The left card's background never changes; only its icon and text react to the mirror
        // flags.
        ShadowBox(
            modifier = Modifier.weight(1f),
            action = { action.onMirrorToDevice() },
            bgRes = R.drawable.cr
        ) { targetAlpha ->
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon fades with targetAlpha from the press state, while the texts below use
                // textAlpha from the cast state, so the two dim independently.
                Image(
                    modifier = Modifier.size(DisplayUnits.toDp(73)).alpha(targetAlpha),
                    painter = painterResource(imageShareRes.value),
                    contentDescription = "mirror cast",
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.size(DisplayUnits.toDp(9)))

                // Both text lines are fixed at 150 scaled dp wide with an unspecified height, so
                // longer strings wrap and stay centred within that width.
                Text(
                    text = stringResource(R.string.ft),
                    modifier = Modifier
                        .size(width = DisplayUnits.toDp(150), height = Dp.Unspecified)
                        .alpha(textAlpha.value),
                    color = ColorResources.refColor(R.color.n),
                    fontSize = DisplayUnits.toSp(16),
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                )

                Text(
                    text = stringResource(R.string.fu),
                    modifier = Modifier
                        .size(width = DisplayUnits.toDp(150), height = Dp.Unspecified)
                        .alpha(textAlpha.value),
                    color = ColorResources.refColor(R.color.p),
                    fontSize = DisplayUnits.toSp(12),
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                )
            }
        }



        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10)),
            horizontalAlignment = Alignment.Start
        ) {
            // On this card mirrorCastPhoneState alone chooses the background, the icon and the
            // title opacity (1f or 0.4f).
            ShadowBox(
                modifier = Modifier.weight(1f),
                action = { action.onMirrorToPhone() },
                bgRes = if (mirrorCastPhoneState) R.drawable.ct else R.drawable.cu
            ) { targetAlpha ->
                SmallerCard(
                    if (mirrorCastPhoneState) R.drawable.hd else R.drawable.he,
                    stringResource(R.string.fv),
                    if (mirrorCastPhoneState) 1f else 0.4f, targetAlpha
                )
            }
            ShadowBox(
                modifier = Modifier.weight(1f),
                action = { action.onController() },
                bgRes = R.drawable.d2,
            ) {
            }
        }
    }
}

/**
 * Wraps content in a clickable, shape-clipped box whose first child is a full-size background
 * image. The interaction source is remembered so the press state survives recomposition. With
 * indication = null there is no default ripple, so the alpha fade is the only press feedback.
 */
@Composable
fun ShadowBox(
    modifier: Modifier,
    action: () -> Unit,
    @DrawableRes
    bgRes: Int,
    content: @Composable BoxScope.(targetAlpha: Float) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Keyed on isPressed, so a new state holding 0.7f while pressed or 1f otherwise is created
    // each time the press state flips.
    val targetAlpha = remember(isPressed) {
        mutableStateOf(if (isPressed) 0.7f else 1f)
    }
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
        ) { action() }.clip(AppShapes.largeShapes.large).shadowEffect()
    ) {
        Image(
            painter = painterResource(bgRes),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize().withCardPadding()
        )
        // Content is emitted after the background image, so it draws on top of it and receives the
        // current press alpha.
        content(targetAlpha.value)
    }
}

/**
 * Centred icon-and-title column for the smaller cards. As a BoxScope extension it can only be
 * called inside a Box such as ShadowBox's content. textAlpha dims the title by state and
 * targetAlpha fades the icon on press, and both default to 1f.
 */
@Composable
fun BoxScope.SmallerCard(
    @DrawableRes
    resIcon: Int,
    title: String,
    textAlpha: Float = 1f,
    targetAlpha: Float = 1f,
) {
    Column(
        modifier = Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.size(DisplayUnits.toDp(73)).alpha(targetAlpha),
            painter = painterResource(resIcon),
            contentDescription = "ic_mirror_cast_phone",
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.size(DisplayUnits.toDp(7)))

        // Same fixed 150-dp width as the left card's texts, but the title is drawn at 14 sp.
        Text(
            text = title,
            modifier = Modifier
                .size(width = DisplayUnits.toDp(150), height = Dp.Unspecified)
                .alpha(textAlpha),
            color = ColorResources.refColor(R.color.n),
            fontSize = DisplayUnits.toSp(14),
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
        )
    }
}

fun Modifier.shadowEffect(): Modifier = composed { this }

/**
 * Insets are start 7, top 5, end 7 and bottom 9, each converted through DisplayUnits.toDp, so the
 * background image sits inside the box's clipped bounds.
 */
fun Modifier.withCardPadding(): Modifier =
    this.padding(DisplayUnits.toDp(7), DisplayUnits.toDp(5), DisplayUnits.toDp(7), DisplayUnits.toDp(9))
