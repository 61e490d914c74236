package ui.tabbar

import app.compose.GlUtils.showShortToastRes
import android.content.Context
import android.content.Intent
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.network.AppState
import app.milenor.ScreenShareManager
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.ui.cast.CastContentData
import app.ui.cast.CastScreen
import app.ui.cast.CastScreenAction
import app.ui.cast.castContent
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

object CastWidgets {

    @Composable
    fun BoxScope.MainEntry(
        visibleState: MutableTransitionState<Boolean>,
        onChangeState: () -> Unit,
    ) {
        // Visibility follows the caller's transition state, so the content fades in and out as its
        // target changes.
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
            ) {
                // The column is centred horizontally, and its children are aligned to its start
                // edge.
                Column(
                    modifier = Modifier.align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(20)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 12-unit spacer plus the column's 20-unit spacing puts the cast screen 32
                    // units below the top.
                    Spacer(modifier = Modifier.size(DisplayUnits.toDp(12)))
                    CastScreenWidget(onChangeState = onChangeState)

                    Text(
                        text = stringResource(id = R.string.bo),
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(start = DisplayUnits.toDp(17)),
                        color = ColorResources.refColor(R.color.n),
                        fontSize = DisplayUnits.toSp(16),
                        fontWeight = FontWeight.W400
                    )

                    // This logs on every recomposition of the column, not just once.
                    Log.d("MainEntry", "MainEntry: go CastContentWidget $visibleState")
                    CastContentWidget()
                }
            }
        }
    }

    @Composable
    fun CastContentWidget(
        model: SmartControlViewModel = viewModel(),
    ) {
        val context = LocalContext.current
        // castState counts as true until the LiveData emits. castOnlyState and connectedState
        // count as false until then.
        val castState = model.castState.observeAsState(true)
        val localSSClient = AppState.getInstance().castOnlyState.observeAsState(false)
        val connectedState = model.connectedState.observeAsState(false)

        Log.d("CastContentWidget", "CastContentWidget: $castState")

        // Rebuilt only when castState or connectedState changes. The actions get the State holders
        // rather than values, so they read the current values, including localSSClient, when
        // tapped.
        val functionItems = remember(castState.value, connectedState.value) {
            ArrayList<CastContentData>().apply {
                add(
                    CastContentData(
                        if (connectedState.value) R.drawable.gb else R.drawable.ga,
                        context.getString(R.string.bd),
                        if (connectedState.value || !castState.value) 0.4f else 1f,
                        WifiTapAction(connectedState, context, model),
                    )
                )

                add(
                    CastContentData(
                        if (!connectedState.value && castState.value) {
                            R.drawable.j4
                        } else {
                            R.drawable.j5
                        },
                        context.getString(R.string.jp),
                        if (connectedState.value || !castState.value) 0.4f else 1f,
                        CastTapAction(
                            connectedState,
                            context,
                            model,
                            castState,
                            localSSClient,
                        ),
                    )
                )

                add(
                    CastContentData(
                        if (!connectedState.value && castState.value) {
                            R.drawable.j6
                        } else {
                            R.drawable.j7
                        },
                        context.getString(R.string.jx),
                        if (connectedState.value || !castState.value) 0.4f else 1f,
                        CastClickAction(
                            connectedState,
                            context,
                            model,
                            castState,
                            localSSClient,
                        ),
                    )
                )
            }
        }

        castContent(
            modifier = Modifier
                .fillMaxWidth()
                .height(DisplayUnits.toDp(208))
                .padding(horizontal = DisplayUnits.toDp(16)),
            functionList = functionItems,
        )
    }

    @Composable
    fun CastScreenWidget(
        model: SmartControlViewModel = viewModel(),
        onChangeState: () -> Unit,
    ) {
        val context = LocalContext.current
        val castState = model.castState.observeAsState(true)
        val isShareScreen = AppState.getInstance().castOnlyState.observeAsState(false)
        val connectedState = model.connectedState.observeAsState(false)

        // No keys, so the actions are built once while this stays in composition. They capture the
        // first model, context and onChangeState, but the State holders still give them current
        // values.
        val castScreenAction = remember {
            CastScreenAction(
                onStartRecord = ScreenShareClickAction(
                    model = model,
                    castState = castState,
                    context = context,
                    isShareScreen = isShareScreen,
                    connectState = connectedState
                ),
                onSettingClick = SettingsClickAction(connectedState, context, model),
                onControlScreenClick = ControlClickAction(model, context, connectedState),
                onChangeStateClick = ChangeStateClickAction(
                    connectedState,
                    context,
                    model,
                    onChangeState
                )
            )
        }

        CastScreen(
            modifier = Modifier
                .height(DisplayUnits.toDp(300))
                .fillMaxWidth()
                .padding(
                    horizontal = DisplayUnits.toDp(16),
                ),
            castScreenAction,
            model
        )
    }

    fun openScreenControl(context: Context) {

        // Comparing with true treats a null clientState the same as false, so the bj toast is
        // shown.
        if (AppState.getInstance().clientState.value == true) {
            val ds = ScreenShareManager.DeviceStateHolder.deviceState
            // A locked device shows the eb toast even if its screen is also off. The activity
            // starts only when the device is neither locked nor screen-off.
            when {
                ds.isLocked -> showShortToastRes(context, R.string.eb)

                ds.isScreenOff -> showShortToastRes(
                    context,
                    R.string.ea
                )
                else -> {
                    val intent = Intent(context, ScreenControlActivity::class.java)
                    // The activity receives the protocol extra with the value "local".
                    intent.putExtra("protocol", "local")
                    ContextCompat.startActivity(
                        context,
                        intent,
                        null
                    )
                }
            }
        } else showShortToastRes(context, R.string.bj)
    }
}
