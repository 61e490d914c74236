/*
 * Shows a column of two tappable cards that start either mirroring to a device or a controller
 * through the given CastScreenAction. Each card is a ShadowBox that draws a drawable image behind
 * its content. The box passes a press-dependent alpha down to CastScreenCard. The card texts also
 * fade according to the view model's castState. Taps run the action whatever castState holds,
 * because castState only changes alpha values.
 */
package app.ui.control

import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppShapes
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.ui.cast.CastScreenAction
import app.ui.cast.cardShadow
import app.ui.cast.withCardPadding
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

@Composable
fun CastScreen(
    modifier: Modifier = Modifier,
    action: CastScreenAction = CastScreenAction(),
    model: SmartControlViewModel
) {
    // Until the LiveData emits, the initial value true is used, so the cards first render
    // undimmed.
    val castState by model.castState.observeAsState(true)

    // Card texts are dimmed while casting is unavailable
    val textAlpha by remember(castState) { derivedStateOf { if (castState) 1.0f else 0.4f } }

    // The cards are spaced 10 units apart. Each takes weight 1, so they split the column's height
    // equally.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10)),
        horizontalAlignment = Alignment.Start
    ) {
        // The lambda's targetAlpha is the press alpha from ShadowBox. It goes only to the card
        // icon, while textAlpha comes from castState. So a pressed card while casting is
        // unavailable shows its icon at 0.7 and its texts at 0.4.
        ShadowBox(
            Modifier.weight(1.0f),
            { action.onMirrorToDevice() },
            R.drawable.cd
        ) { targetAlpha ->
            CastScreenCard(R.drawable.hb, stringResource(R.string.ft), stringResource(R.string.fu), textAlpha, targetAlpha)
        }

        ShadowBox(
            Modifier.weight(1.0f),
            { action.onController() },
            R.drawable.cd
        ) { targetAlpha ->
            CastScreenCard(R.drawable.gi, stringResource(R.string.j6), stringResource(R.string.j7), textAlpha, targetAlpha)
        }
    }
}

/**
 * Lays out one card row from left to right: a 13 spacer, a 73 icon, a 5 spacer, a weighted text
 * column, a 5 spacer, an 18 trailing icon and a 27 spacer. The row is centred in the enclosing
 * box.
 */
@Composable
fun BoxScope.CastScreenCard(
    @DrawableRes resIcon: Int,
    title: String,
    description: String,
    textAlpha: Float = 1.0f,
    targetAlpha: Float = 1.0f,
) {
    Row(
        modifier = Modifier
            .align(Alignment.Center)
            .withCardPadding(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier.size(DisplayUnits.toDp(13))
        )
        // The title doubles as the image's content description. targetAlpha fades only this image.
        Image(
            painter = painterResource(resIcon),
            contentDescription = title,
            modifier = Modifier
                .size(DisplayUnits.toDp(73))
                .alpha(targetAlpha),
            contentScale = ContentScale.FillBounds
        )
        Spacer(
            modifier = Modifier.size(DisplayUnits.toDp(5))
        )
        // Weight 1 gives the text column whatever width the fixed spacers and icons leave over.
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.alpha(textAlpha),
                color = ColorResources.refColor(R.color.n),
                fontSize = DisplayUnits.toSp(16),
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Start
            )
            // An empty description drops both the gap and the second Text, so the title stands
            // alone.
            if (!TextUtils.isEmpty(description)) {
                Spacer(
                    modifier = Modifier.size(DisplayUnits.toDp(5))
                )
                Text(
                    text = description,
                    modifier = Modifier.alpha(textAlpha),
                    color = ColorResources.refColor(R.color.p),
                    fontSize = DisplayUnits.toSp(12),
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Start
                )
            }
        }
        Spacer(
            modifier = Modifier.size(DisplayUnits.toDp(5))
        )
        // The empty content description leaves this trailing icon without spoken text.
        Icon(
            painter = painterResource(R.drawable.gs),
            contentDescription = "",
            modifier = Modifier.size(DisplayUnits.toDp(18))
        )

        Spacer(
            modifier = Modifier.size(DisplayUnits.toDp(27))
        )
    }
}

/**
 * Wraps content in a clickable, clipped, shadowed box over an image view. Press state is turned
 * into an alpha, either 0.7 while pressed or 1.0 otherwise, which is handed to content.
 */
@Composable
fun ShadowBox(
    modifier: Modifier,
    action: () -> Unit,
    @DrawableRes bgRes: Int,
    content: @Composable BoxScope.(alpha: Float) -> Unit
) {
    val interaction = remember { MutableInteractionSource() }
    val isPressed by interaction.collectIsPressedAsState()

    // The state is rebuilt whenever isPressed changes, so alpha.value always matches the current
    // press state.
    val alpha = remember(isPressed) { mutableStateOf(if (isPressed) 0.7f else 1.0f) }

    // indication is null, so there is no ripple. The alpha passed to content is the only visual
    // press feedback.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = { action() }
            )
            .clip(AppShapes.largeShapes.large)
            .cardShadow()
    ) {
        // The factory runs when the ImageView is created, so bgRes is applied at that point.
        AndroidView(modifier = Modifier
            .fillMaxSize()
            .withCardPadding(),
            factory = {
                ImageView(it).apply { setImageResource(bgRes) }
            })
        // Box stacks its children in order, so content is drawn over the image view.
        content.invoke(this, alpha.value)
    }

}
