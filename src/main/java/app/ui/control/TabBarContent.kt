/*
 * Compose content for a bar whose height follows vertical drags and that shows either a Wi-Fi page
 * or a "not connected" card above a bottom line. On first composition it refreshes the view model
 * and, on Android 12 and later, requests the network-change and fine-location permissions before
 * refreshing the connection provider. Drag deltas feed two Dp states: flexibleHeight, which is
 * spring-animated, and dragAmount, which is animated separately. Their sum plus 30 dp sets the
 * container height. Releasing a DragAction drag below -60 dp sends BackPressed to the model;
 * otherwise dragAmount snaps back to zero.
 */
package app.ui.control

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.core.app.ActivityCompat
import app.compose.GlUtils
import app.device.model.KeySource
import app.theme.toDp
import app.ui.tabbar.BottomLine
import app.ui.tabbar.BottomMask
import ui.tabbar.DragAction
import app.wifi.WifiStateProvider.WifiState
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

/**
 * Holds references from an enclosing ConstraintLayout, so invoke must be called inside the layout
 * that scope belongs to. density converts pixel drag deltas into dp.
 */
class TabBarContent(
    private val model: SmartControlViewModel,
    private val scope: ConstraintLayoutScope,
    private val flexible: ConstrainedLayoutReference,
    private val tab: ConstrainedLayoutReference,
    private val context: Context,
    private val density: Float,
    private val menuTransition: Transition<ControlState>,
    private val wifiState: State<WifiState>,
    private val networkState: State<KeySource?>
) {
    /**
     * Declared as an operator so an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke(
        visibilityScope: AnimatedVisibilityScope
    ) {
        // Keyed on Unit, so refreshAll runs once when this enters composition and not on every
        // recomposition.
        LaunchedEffect(key1 = Unit, block = {
            model.refreshAll()
        })

        val TAG = "WifiState"

        // The result maps each permission to whether it was granted.
        val launchPermission = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            Log.d(TAG, it.toString())

            // A toast appears if any permission is denied. The refresh below runs in both
            // outcomes.
            if (it.values.contains(false)) {
                val actionPermissionFailed = context.getString(R.string.get_location_permission)
                GlUtils.showLongToastText(context, actionPermissionFailed)
            }

            model.connProvider.refresh()
        }

        // Below API 31 (S) the block returns without checking permissions or refreshing the
        // provider.
        LaunchedEffect(key1 = Unit, block = {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return@LaunchedEffect
            }

            val checkPermission =
                ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.CHANGE_NETWORK_STATE
                ) != PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED

            if (checkPermission) {
                // This branch is taken when either permission is missing, and both are requested
                // together in one launch.
                Log.d(TAG, "no permission granted, requesting permissions")
                launchPermission.launch(arrayOf(
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ))
            } else {
                Log.d(TAG, "all permissions granted, refreshing wifi state")
                model.connProvider.refresh()
            }
        })

        // Accumulates height deltas from the page or card drags, starting at 0 dp.
        val flexibleHeight = remember {
            mutableStateOf(toDp(0))
        }

        // Smooths changes to flexibleHeight with a soft spring (stiffness 200).
        val dragHeight by animateDpAsState(
            targetValue = flexibleHeight.value,
            animationSpec = spring(stiffness = 200f),
            label = "height_animation_label"
        )

        // Changed only by DragAction's delta callback and reset by its release callback.
        var dragAmount by remember {
            mutableStateOf(toDp(0))
        }

        val animateDragAmount = animateDpAsState(
            targetValue = dragAmount,
            label = "drag_animation_label"
        )

        // For example, dragAmount 0 dp and dragHeight 50 dp give 0 + 30 + 50 = 80 dp.
        val containerHeight = animateDragAmount.value + (toDp(30) + dragHeight)

        // Reads false until connectedState emits a value.
        val remoteState = model.connectedState.observeAsState(initial = false)

        var dragging by remember {
           mutableStateOf(false)
        }

        // Remembered once, so these lambdas persist across recompositions. They read the current
        // dragAmount through the delegated state rather than a captured value.
        val dragAction = remember {
            DragAction(
                { dragging = false },
                {
                    // Dragging far enough upwards leaves the current screen
                    if (dragAmount < toDp(-60)) {
                        // For example, a release at -75 dp goes back, while a release at -40 dp
                        // resets dragAmount to 0.
                        model.setUiState(ControlState.BackPressed)
                    } else {
                        dragAmount = toDp(0)
                    }

                    dragging = false
                },
                {
                    // Converts the pixel delta to dp, so 90 px at density 3 adds 30 dp.
                    dragAmount += (it / density).dp
                })
        }

        // Sized by containerHeight and placed in the outer layout 8 dp below the top of tab.
        ConstraintLayout(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .height(containerHeight)
                    .constrainAs(flexible) {
                        top.linkTo(tab.top, margin = 8.dp)
                    }
            }
        ) {
            // subTop holds the page and subBarrier the BottomLine. The page sits 8 dp below the
            // line.
            val subTop = createRef()
            val subBarrier = createRef()

            val topModifier = Modifier.constrainAs(subTop) {
                top.linkTo(subBarrier.bottom, margin = 8.dp)
            }

            // Binding the value to temp keeps the HasWifi smart cast valid inside the ssid lambda.
            when (val temp = wifiState.value) {
                is WifiState.HasWifi -> {
                    HasWifiPage(
                        modifier = topModifier,
                        ssid = { temp.getNetworkNameOrDefault(context) },
                        model = model,
                        drawCurrent = { animateDragAmount.value },
                        dragAction = dragAction,
                        onOffsetChange = {
                            flexibleHeight.value += it
                            dragging = true
                        }
                    )
                }

                else -> {
                    // Without Wi-Fi, the drag page still appears with a "not connected" label when
                    // the key source is local and the remote side reports connected.
                    if (networkState.value is KeySource.LocalKeySource && remoteState.value) {
                        HasWifiPage(
                            modifier = topModifier,
                            ssid = { context.getString(R.string.wifi_not_connected) },
                            model = model,
                            drawCurrent = { animateDragAmount.value },
                            dragAction = dragAction,
                            onOffsetChange = {
                                flexibleHeight.value += it
                                dragging = true
                            }
                        )
                    } else {
                        // This branch covers a non-local key source or a disconnected remote.
                        Log.d("TabBar", "NoWifiPage: ${remoteState.value}")

                        // The card is hidden whenever remoteState is true, which here means a
                        // non-local source that is connected.
                        AnimatedVisibility(
                            visible = !remoteState.value
                        ) {
                            Card(elevation = CardDefaults.elevatedCardElevation()) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 2.dp, horizontal = 4.dp)
                                        .draggable(
                                            orientation = Orientation.Vertical,
                                            state = rememberDraggableState {
                                                // Same pixel-to-dp conversion as the DragAction
                                                // delta, but here it grows flexibleHeight instead of
                                                // dragAmount.
                                                flexibleHeight.value += Dp(it / density)
                                                dragging = true
                                            },
                                            enabled = true,
                                            onDragStopped = {
                                                dragging = false
                                            }
                                        ),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        modifier = Modifier.padding(4.dp),
                                        text = stringResource(id = R.string.wifi_not_connected)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The mask appears only once the container is taller than 40 dp and the menu
            // transition is heading to HomeState.
            if (containerHeight > toDp(40) && menuTransition.targetState is ControlState.HomeState) {
                BottomMask(
                    Modifier.constrainAs(createRef()) {
                        bottom.linkTo(parent.bottom)
                    }
                )
            }

            // Anchored to the layout top as subBarrier, so the page is positioned relative to it.
            // It shares dragAction, so dragging it drives dragAmount.
            BottomLine(
                modifier = Modifier.constrainAs(subBarrier) {
                    top.linkTo(parent.top)
                },
                dragAction = dragAction
            )
        }
    }
}
