/*
 * Builds the top tab bar of the control screen from the view model's wifi, connection and UI state
 * flows. MainTabBar creates one transition on the UI state and passes it to Content, so the
 * full-height cover behind the bar and the menu area below it animate together whenever that state
 * changes. Content starts or stops the search repository as the wifi state changes, then stacks a
 * background image, the TabBar row and the animated menu. TabBar shows the device label and
 * chooses between a person icon and a refresh icon at its right end. HasWifiPage and NoWifiPage
 * are page bodies that hand their layout to helper content builders.
 */
package app.ui.control

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.device.model.DeviceState
import app.device.model.DeviceStateHolder
import app.device.model.KeySource
import androidx.compose.ui.unit.Dp
import ui.tabbar.AnimatedTabBarContent
import ui.tabbar.DragAction
import ui.tabbar.LastDeviceCollector
import ui.tabbar.NoWifiBannerContent
import ui.tabbar.NoWifiHeightEffect
import app.wifi.WifiStateProvider
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import ui.tabbar.IconAnimate
import ui.tabbar.TopRightIconTap
import ui.tabbar.getMenuText
import util.showToast

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun Content(modifier: Modifier, model: SmartControlViewModel = viewModel(), mainEntryVisibleState: MutableTransitionState<Boolean>, menuTransition: Transition<ControlState>) {
    val context = LocalContext.current
    // The State object is kept as well as its delegated value, because AnimatedTabBarContent
    // receives the State itself and reads the current wifi state when it needs it.
    val wifiState = model.castStates.collectAsState()
    val castStates by wifiState
    val networkState = DeviceStateHolder.stateFlow.collectAsState()
    // Keyed on the wifi state, so the block restarts on each change. HasWifi prepares the search,
    // Disconnected stops it and also disconnects the device, and Idle only stops the search and
    // leaves any connection as it is.
    LaunchedEffect(castStates) {
        when (castStates) {
            is WifiStateProvider.WifiState.HasWifi -> {
                // Wifi已连接
                model.searchRepo.prepare()
            }
            WifiStateProvider.WifiState.Disconnected -> {
                // Wifi未连接
                model.searchRepo.shutdown()
                model.disconnect(context, true)
            }
            WifiStateProvider.WifiState.Idle -> {
                model.searchRepo.shutdown()
            }
        }
    }
    // The empty tap handler consumes taps inside the bar, so they do not reach the refresh tap
    // detector that MainTabBar puts on its surrounding Box.
    ConstraintLayout(
        modifier = modifier
            .clipToBounds()
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { }
                )
            }
    ) {
        val density = LocalDensity.current.density
        val bkgRef = createRef()
        // The background is drawn from the top center and scaled to the layout's width, so a
        // taller bar shows more of the image's lower part rather than stretching it.
        Image(
            painter = painterResource(id = R.drawable.tab_bar_background),
            contentDescription = null,
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.constrainAs(bkgRef) { width = Dimension.fillToConstraints;height = Dimension.fillToConstraints });

        val tabBarRef = createRef()
        // statusBarsPadding comes before height, so the 36-unit row sits below the status bar
        // inset instead of being squeezed into it.
        val barHeight = DisplayUnits.toDp(36)
        val tabModifier = Modifier
            .fillMaxWidth()
            .constrainAs(tabBarRef) {
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            }
            .statusBarsPadding()
            .height(barHeight)
        TabBar(tabModifier, mainEntryVisibleState = mainEntryVisibleState)

        val menuRef = createRef()
        // Shown only in HomeState, with the cover. It is driven by the same transition as the cover
        // in MainTabBar, so both react to the same uiState change.
        menuTransition.AnimatedVisibility(
            visible = classPredicate,
            modifier = Modifier
                .constrainAs(menuRef) {
                    // The menu is anchored under the tab bar, so it grows downward from the bar's
                    // bottom edge.
                    top.linkTo(tabBarRef.bottom)
                }
                .fillMaxWidth(),
            enter = expandIn(
                animationSpec = keyframes {
                    // The animation expands from zero height to full height over 300 ms while
                    // keeping the full width. Because clip is false, the content is not clipped to
                    // the growing bounds while it animates.
                    durationMillis = 300
                },
                expandFrom = Alignment.TopCenter,
                clip = false,
                initialSize = { IntSize(it.width, 0) }
            ),
            exit = shrinkOut(
                animationSpec = keyframes {
                    durationMillis = 300
                },
                shrinkTowards = Alignment.TopCenter,
                clip = false,
                targetSize = { IntSize(it.width, 0) }
            )
        ) {
            // AnimatedTabBarContent returns a composable function, which is called at once with
            // this AnimatedVisibilityScope as its receiver.
            AnimatedTabBarContent(model, this@ConstraintLayout, menuRef, tabBarRef, context, density, menuTransition, wifiState = wifiState, networkState = networkState)(this)
        }

    }
}


@Composable
fun MainTabBar(modifier: Modifier = Modifier, model: SmartControlViewModel = viewModel(), mainEntryVisibleState: MutableTransitionState<Boolean>) {
    val context = LocalContext.current
    val connectionState by model.connectionState.collectAsState()
    val uiState by model.uiState.collectAsState()

    // This single transition is shared with Content, so the cover color here and the menu's
    // AnimatedVisibility follow the same uiState change.
    val menuTransition = updateTransition(targetState = uiState, label = "menu Transition")
    val TAG = "MainTabBar"
    LaunchedEffect(connectionState) {
        // The when binds the state to a local value so NotConnected can be smart-cast to read
        // error. Because the effect is keyed on the connection state, the failure toast appears
        // once for each change into an error state, not on every recomposition.
        when (val state = connectionState) {
            is DeviceState.Connected -> {
                (connectionState as DeviceState.Connected).run {
                    Log.d(TAG, "MainTabBar: Connected=${device.name}")
                }
            }
            is DeviceState.Connecting -> {
                (connectionState as DeviceState.Connecting).run {
                    Log.d(TAG, "MainTabBar: Connecting=${device.name}")
                }
            }
            is DeviceState.NotConnected -> {
                Log.d(TAG, "MainTabBar: NotConnected")
                if (state.error) {
                    val message = context.getString(R.string.connect_failure)
                    showToast(context, message)
                }
            }
        }
    }
    // While no TV is connected, the last used TV is connected again as soon as the search finds it.
    val lastDeviceState = rememberUpdatedState(connectionState)
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the search results are collected for as long as MainTabBar stays in
        // composition.
        model.searchResults.collect(LastDeviceCollector(context, lastDeviceState, model))
    }
    // The decompiled code copied each saved-device emission into DeviceStateHolder here, but that
    // holder keeps the key source (KeySource), not a device list, and nothing else holds the list:
    // the copy is left out.

    val background = modifier
        .composed {
            // The ratio animates to 1 in HomeState and to 0 otherwise, over 200 ms. For example,
            // halfway into HomeState it is about 0.5, so the cover color is drawn at about half of
            // its resource alpha.
            val menuRatio by menuTransition.animateFloat(transitionSpec = { tween(200) }, label = "menu ratio") {
                if (it is ControlState.HomeState) 1f else 0f
            }
            // Only a ratio of exactly 0 shrinks the Box to its content height. While the ratio is
            // leaving HomeState it falls from 1 to 0, and the Box keeps the full height until the
            // animation ends.
            if (menuRatio == 0f) {
                height(IntrinsicSize.Min)
            } else {
                // the cover color fades in with the menu ratio
                val bgColor = ColorResources.refColor(R.color.cover_color1).run { copy(alpha = this.alpha.times(menuRatio)) }
                fillMaxHeight().background(bgColor)
            }
        }
        .pointerInput(Unit) {
            detectTapGestures(onTap = {
                model.refresh()
            })
        }
    Box(
        modifier = background
    ) {

        // Only the bottom corners are rounded, by 30 units, so the bar stays flush with the top of
        // the screen.
        val radius = DisplayUnits.toDp(30)
        val shape = RoundedCornerShape(0.dp, 0.dp, radius, radius)

        Content(
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .clip(shape),
            mainEntryVisibleState = mainEntryVisibleState,
            menuTransition = menuTransition
        )

    }
}

@Composable
fun HasWifiPage(
    modifier: Modifier,
    wifiName: () -> String,
    model: SmartControlViewModel,
    dragAmount: () -> Dp,
    dragAction: DragAction,
    onHeightRequest: (Dp) -> Unit
) {
    val searchState = model.searchResults.collectAsState()
    val context = LocalContext.current
    ConstraintLayout(modifier = modifier) {
        // HasWifiPageContent returns a function that is invoked immediately in this
        // ConstraintLayout scope. The height callback it receives wraps the raw number into a Dp
        // before passing it on.
        HasWifiPageContent(this, model, wifiName, dragAction, dragAmount, searchState, context) { onHeightRequest(Dp(it)) }()
    }
}

@Composable
fun NoWifiPage(model: SmartControlViewModel = viewModel(), onDragHeight: (Dp) -> Unit = {}) {
    // Keyed on Unit, so it reports the page height once when the page enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        NoWifiHeightEffect(onDragHeight)
    }
    val networkState = DeviceStateHolder.stateFlow.collectAsState()
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // The banner receives the State rather than its value, so it reads the current device
        // state itself.
        NoWifiBannerContent(this, networkState)()
    }
}

@Composable
fun TabBar(
    modifier: Modifier = Modifier,
    model: SmartControlViewModel = viewModel(),
    mainEntryVisibleState: MutableTransitionState<Boolean>,
) {
    val context = LocalContext.current
    val uiState by model.uiState.collectAsState()
    val connectionState by model.connectionState.collectAsState()
    val castState by model.castStates.collectAsState()
    Row(
        modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {
        // This adds a 16-unit left margin before the 19-unit device icon.
        Spacer(Modifier.size(DisplayUnits.toDp(16)))
        Image(
            painter = painterResource(id = R.drawable.ic_device), contentDescription = "",
            modifier = Modifier.size(DisplayUnits.toDp(19)),
            contentScale = ContentScale.FillBounds
        )

        // The label is limited to 198 units and one line, and ends with an ellipsis when it is
        // longer. Tapping it refreshes, just like the animated icon next to it.
        Text(
            text = getMenuText(connectionState, uiState),
            modifier = Modifier
                .padding(horizontal = DisplayUnits.toDp(6))
                .pointerInput(Unit) {
                    detectTapGestures {
                        model.refresh()
                    }
                }
                .widthIn(max = DisplayUnits.toDp(198)),
            color = ColorResources.refColor(R.color.text_color1),
            fontSize = DisplayUnits.toSp(18),
            fontWeight = FontWeight.SemiBold,
            lineHeight = DisplayUnits.toSp(25),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        IconAnimate(uiState) {
            model.refresh()
        }

        // The weighted spacer takes up the remaining width, which pushes the top-right icon to the
        // end of the row.
        Spacer(Modifier.weight(1F))
        // The person icon needs the main entry to be shown in its current state, not its target,
        // and must not be in HomeState with wifi. For example, in HomeState with HasWifi the
        // refresh icon is shown and the person icon is hidden. In HomeState while Disconnected,
        // the person icon follows mainEntryVisibleState.currentState and the refresh icon is
        // hidden.
        val visible = mainEntryVisibleState.currentState && ((uiState !is ControlState.HomeState) || (castState !is WifiStateProvider.WifiState.HasWifi))
        TopRightIcon(uiState is ControlState.HomeState && castState is WifiStateProvider.WifiState.HasWifi, visible)
    }
}

@Composable
fun TopRightIcon(refreshVisible: Boolean, personVisible: Boolean, model: SmartControlViewModel = viewModel()) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.padding(end = DisplayUnits.toDp(17)),
        contentAlignment = Alignment.Center
    ) {
        // Both icons are centered in the same Box and fade over 200 ms. Their conditions from
        // TabBar never hold at the same time, so they cross-fade in place, and neither is shown
        // when the main entry is hidden outside HomeState with wifi.
        AnimatedVisibility(
            visible = personVisible,
            enter = fadeIn(tween(200)),
            exit = fadeOut(tween(200))
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_person),
                contentDescription = "",
                modifier = Modifier
                    .size(DisplayUnits.toDp(29))
                    .padding(DisplayUnits.toDp(3))
                    .pointerInput(Unit) { TopRightIconTap(context) },
                contentScale = ContentScale.FillBounds
            )
        }
        AnimatedVisibility(
            visible = refreshVisible,
            enter = fadeIn(tween(200)),
            exit = fadeOut(tween(200))
        ) {
            val rotateAnim = remember {
                Animatable(0f)
            }
            val coroutineScope = rememberCoroutineScope()
            Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = "",
                modifier = Modifier
                    .size(DisplayUnits.toDp(29))
                    .rotate(degrees = rotateAnim.value)
                    .pointerInput(Unit) {
                        // A tap on the refresh icon asks the view model to refresh, just like a
                        // tap on the label and on the cover.
                        detectTapGestures {
                            model.refresh()
                        }

                    }
            )
        }
    }
}
