/*
 * Builds the fading main cast panel: MainEntry shows a column holding CastScreenWidget, a heading
 * text and CastContentWidget inside an AnimatedVisibility driven by the caller's
 * MutableTransitionState. Both widgets default to viewModel(), which returns one shared
 * SmartControlViewModel within the same ViewModelStoreOwner. Each observes that model's castState
 * and connectedState LiveData. CastContentWidget turns the two flags into three menu entries for
 * castContent, while CastScreenWidget builds one CastScreenAction for CastScreen. The
 * onChangeState callback passes from MainEntry through CastScreenWidget into
 * StateChangeMenuAction.
 */
package app.ui.control

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.ui.cast.CastContentData
import app.ui.cast.CastScreenAction
import app.ui.cast.castContent
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

@Composable
fun BoxScope.MainEntry(
    visibleState: MutableTransitionState<Boolean>,
    onChangeState: () -> Unit
) {
    // The whole layer fades as visibleState's target flips; the caller owns that state and can
    // read its currentState to tell when a fade has finished.
    AnimatedVisibility(
        visibleState = visibleState,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.align(Alignment.TopCenter),
                verticalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(20)),
                horizontalAlignment = Alignment.Start
            ) {
                // This gap sits above the first widget, and spacedBy adds another 20 units after
                // it, so the screen widget starts 32 units below the top.
                Spacer(modifier = Modifier.size(DisplayUnits.toDp(12)))
                CastScreenWidget(onChangeState = onChangeState)
                Text(
                    text = stringResource(id = R.string.bo),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = DisplayUnits.toDp(17)),
                    color = ColorResources.refColor(id = R.color.n),
                    fontSize = DisplayUnits.toSp(16),
                    fontWeight = FontWeight.W400
                )
                // This runs on every recomposition of the column, not once per appearance.
                Log.d("MainEntry", "MainEntry: go CastContentWidget $visibleState")
                CastContentWidget()
            }
        }
    }
}

@Composable
fun CastContentWidget(model: SmartControlViewModel = viewModel()) {
    val context = LocalContext.current
    // Until the LiveData emits, castState reads true and connectedState false, so the first frame
    // shows every entry enabled at full alpha.
    val castState = model.castState.observeAsState(true)
    val connectedState = model.connectedState.observeAsState(false)


    Log.d("CastContentWidget", "CastContentWidget: $castState")
    // Keyed on both flag values, the list is rebuilt only when one of them changes. The actions
    // receive the State objects themselves, not copies of the values.
    val lists = remember(castState.value, connectedState.value) {
        val castLists = ArrayList<CastContentData>().apply {
            // Worked case: connected false and cast true give icon ga and alpha 1f. Connected true
            // gives gb and 0.4f. Cast false with connected false keeps ga but dims to 0.4f.
            add(CastContentData(
                icon = if (connectedState.value!!) R.drawable.gb else R.drawable.ga,
                title = context.getString(R.string.bd),
                alpha = if (connectedState.value!! || !castState.value!!) 0.4f else 1f,
                action = ScreenShotMenuAction(connectedState, context, model)
            ))
            // The icon test is the exact opposite of the dimming test. Full alpha pairs with j4
            // (and j6 below), and a dimmed entry pairs with j5 (and j7).
            add(
                CastContentData(
                    icon = if (!connectedState.value!! && castState.value!!) R.drawable.j4 else R.drawable.j5,
                    title = context.getString(R.string.jp),
                    alpha = if (connectedState.value!! || !castState.value!!) 0.4f else 1f,
                    action = SharePhotoMenuAction(
                        connectedState,
                        context,
                        model,
                        castState
                    )
                )
            )
            add(
                CastContentData(
                    icon = if (!connectedState.value!! && castState.value!!) R.drawable.j6 else R.drawable.j7,
                    title = context.getString(R.string.jx),
                    alpha = if (connectedState.value!! || !castState.value!!) 0.4f else 1f,
                    action = ShareVideoMenuAction(
                        connectedState,
                        context,
                        model,
                        castState
                    )
                )
            )
        }

        // The list always holds three entries, in this fixed order.
        castLists
    }

    // The grid area has a fixed height of 208 units and is inset by 16 on each side.
    castContent(
        modifier = Modifier
            .fillMaxWidth()
            .height(DisplayUnits.toDp(208))
            .padding(horizontal = DisplayUnits.toDp(16)),
        data = lists
    )
}

@Composable
fun CastScreenWidget(
    model: SmartControlViewModel = viewModel(),
    onChangeState: () -> Unit = {}
) {
    val context = LocalContext.current
    val castState = model.castState.observeAsState(true)
    val connectedState = model.connectedState.observeAsState(false)

    val modifier =
        Modifier
            .height(DisplayUnits.toDp(300))
            .fillMaxWidth()
            .padding(horizontal = DisplayUnits.toDp(16))
    // Without keys, the actions are built once for as long as this call stays in composition. A
    // later, different model or onChangeState passed in is not seen by them.
    val data = remember {
        CastScreenAction(
            onScreenShare = ScreenShareMenuAction(connectedState, context, model, castState),
            onScreenControl = ScreenControlMenuAction(connectedState, context, model),
            onController = StateChangeMenuAction(connectedState, context, model, onChangeState)
        )
    }
    // The same model is passed on, so CastScreen observes the instance that the actions were built
    // with.
    CastScreen(
        modifier = modifier, data = data,
        model = model
    )
}
