/*
 * Builds the no-network UI as a vertical chain inside the supplied scope. The icon is pinned to
 * the parent's top, and the tips text, the gray pill button and the animated data option each hang
 * below the element before them. Each element is centered on the one above it by linking both its
 * start and its end. Taps on the pill go to detectNoWifiTap with the composition's context. The
 * data option's visibility comes from networkState and a mobile-connectivity query.
 */
package ui.tabbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.device.model.KeySource
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.ui.NetworkMonitor
import com.dravenor.projectorcontrol.R

/**
 * Draws the no-network banner into a caller-supplied ConstraintLayout scope.
 */
internal class NoWifiBannerContent(
    private val scope: ConstraintLayoutScope,
    private val networkState: State<KeySource?>,
) {

    /**
     * Must be called from the content of the ConstraintLayout that owns the scope, because
     * constrainAs and createRefs only resolve against that layout. Fresh refs are created on each
     * call.
     */
    @Composable
    operator fun invoke() {
        val context = LocalContext.current

        with(scope) {
            // Destructuring takes the first four refs, one for each constrained child below;
            // adding a child needs another name here.
            val (noWifiIcon, tips, btnSetNetwork, btnNetData) = scope.createRefs()

            //网络未连接时显示的 UI
            Image(
                painter = painterResource(id = R.drawable.kl),
                contentDescription = "",
                modifier = Modifier
                    .size(DisplayUnits.toDp(157))
                    .constrainAs(noWifiIcon) {
                        // Only the icon attaches to the parent, so the whole chain moves with this
                        // 74-unit top margin.
                        top.linkTo(parent.top, margin = DisplayUnits.toDp(74))
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )

            Text(
                text = stringResource(id = R.string.hz),
                fontSize = DisplayUnits.toSp(16),
                color = ColorResources.refColor(R.color.f),
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .constrainAs(tips) {
                        start.linkTo(noWifiIcon.start)
                        end.linkTo(noWifiIcon.end)
                        // The text is centered by the icon's edges rather than the parent's, so it
                        // follows any horizontal shift of the icon.
                        top.linkTo(noWifiIcon.bottom, margin = DisplayUnits.toDp(20))
                    }
                    .height(DisplayUnits.toDp(21))
            )

            // A 112 by 22 unit pill: RoundedCornerShape(50) is a 50 percent corner, which gives an
            // 11-unit radius at this height. The clip comes before the background so the gray fill
            // takes the rounded shape.
            Box(
                modifier = Modifier
                    .size(
                        width = DisplayUnits.toDp(112),
                        height = DisplayUnits.toDp(22)
                    )
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFFDBDDE0))
                    .constrainAs(btnSetNetwork) {
                        top.linkTo(tips.bottom, margin = DisplayUnits.toDp(7))
                        start.linkTo(tips.start)
                        end.linkTo(tips.end)
                    }
                    .pointerInput(Unit) { detectNoWifiTap(context) }
            ) {
                // Centered in the 22-unit box; the 20sp line height keeps the single line inside
                // it.
                Text(
                    text = stringResource(id = R.string.ba),
                    color = ColorResources.refColor(R.color.n),
                    fontSize = DisplayUnits.toSp(14),
                    fontWeight = FontWeight.Normal,
                    lineHeight = DisplayUnits.toSp(20),
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // The data option shows when the state is LocalKeySource or mobile data
            // is connected. Null state alone hides it.
            val gateVantWork = networkState.value == KeySource.LocalKeySource
                    || NetworkMonitor.isMobileConnected(context)

            // Reading networkState.value in this composable subscribes it to that state, so a
            // change recomposes it and re-evaluates gateVantWork. The shown content is the shared
            // TabBarComposables.visibilityLambda, and the fade and expand transitions run as the
            // flag flips.
            AnimatedVisibility(
                visible = gateVantWork,
                enter = fadeIn().plus(expandVertically()),
                exit = fadeOut().plus(shrinkVertically()),
                modifier = Modifier
                    .constrainAs(btnNetData) {
                        top.linkTo(btnSetNetwork.bottom, margin = DisplayUnits.toDp(20))
                        start.linkTo(btnSetNetwork.start)
                        end.linkTo(btnSetNetwork.end)
                    },
                content = TabBarComposables.visibilityLambda
            )
        }
    }
}
