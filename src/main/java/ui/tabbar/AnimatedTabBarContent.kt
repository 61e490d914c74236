/*
 * Composes the animated top tab bar inside a parent ConstraintLayout. It starts a model refresh
 * and a permission request once, tracks a flexible height and a drag offset as animated Dp values,
 * and adds them to a base height to size the bar. The drag start, end and delta handlers share the
 * dragging flag and the drag amount with whichever page is shown and with the bottom line, so all
 * of them follow the same gesture. Which page is shown depends first on Wi-Fi state, then on key
 * source and connection. A mask is added once the bar is taller than toDp(40) while the menu is
 * heading to HomeState.
 */
package ui.tabbar

import android.content.Context
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.control.HasWifiPage
import util.showToast
import app.device.model.KeySource
import app.theme.DisplayUnits
import app.wifi.WifiStateProvider.WifiState
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

class AnimatedTabBarContent(
    private val model: SmartControlViewModel,
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val flexible: ConstrainedLayoutReference,
    private val tab: ConstrainedLayoutReference,
    private val context: Context,
    private val density: Float,
    private val menuTransition: Transition<ControlState>,
    private val wifiState: State<WifiState>,
    private val networkState: State<KeySource>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedVisibilityScope) {
        // Keyed on Unit, so the refresh starts once when this enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { ModelRefreshCoroutine(model) }
        // Registered during composition so the LaunchedEffect below can launch it; whatever the
        // grant result, the Wi-Fi state is refreshed afterwards.
        val activityResultLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions()
        ) {
            Log.d("WifiState", it.toString())
            // Tell the user when any requested permission was denied
            if (it.values.contains(false)) {
                showToast(context, context.getString(R.string.get_location_permission))
            }
            model.connProvider.refreshWifiState()
        }
        LaunchedEffect(Unit) {
            RequestPermissionsCoroutine(context, "WifiState", activityResultLauncher, model)
        }

        // Starts at zero and is changed by the pages through the height updater; stiffness 200f is
        // below the Compose default, so height changes settle slowly.
        val flexibleHeight = remember { mutableStateOf(DisplayUnits.toDp(0)) }
        val animatedFlexibleHeight by animateDpAsState(
            targetValue = flexibleHeight.value,
            animationSpec = spring(stiffness = 200f),
            label = "height_animation_label"
        )
        val barDragAmount = remember { mutableStateOf(DisplayUnits.toDp(0)) }
        val animatedBarDragAmount = animateDpAsState(
            targetValue = barDragAmount.value,
            label = "drag_animation_label"
        )
        // Base toDp(30) plus both animated amounts; with both at zero the bar stays under the
        // toDp(40) mask threshold, and only added height or drag pushes it past.
        val tabHeight = DisplayUnits.toDp(30) + animatedFlexibleHeight + animatedBarDragAmount.value
        val connectionState = model.connectedState.observeAsState(false)
        val isDraggingState = remember { mutableStateOf(false) }
        // Remembered without keys, so one set of handlers lives for the whole composition and
        // keeps writing to the same barDragAmount and isDraggingState.
        val dragAction = remember {
            DragAction(
                DragStartAction(isDraggingState),
                DragEndAction(model, barDragAmount, isDraggingState),
                DragDeltaUpdater(density, barDragAmount)
            )
        }
        // constrainAs is only reachable inside the parent's ConstraintLayoutScope, hence the with
        // block.
        val modifier = with(constraintLayoutScope) {
            Modifier
                .fillMaxWidth()
                .height(tabHeight)
                .constrainAs(flexible, LinkToTabBarConstraint(tab))
        }
        ConstraintLayout(modifier = modifier) {
            val flexTabsRef = createRef()
            // Created before the page is composed so the page's constraints can refer to the
            // bottom line.
            val bottomLineRef = createRef()
            val wifistate = wifiState.value
            val flexTabsModifier = Modifier.constrainAs(flexTabsRef, DraggableBarConstraints(bottomLineRef))
            // Wi-Fi takes priority; a local key source with a live connection gets the same page
            // with a fallback label; otherwise the drag-only content is visible only while
            // disconnected.
            if (wifistate is WifiState.HasWifi) {
                val text = NetworkNameProvider(wifistate, context)
                HasWifiPage(flexTabsModifier, text, model, DragOffsetProvider(animatedBarDragAmount), dragAction, FlexibleHeightUpdater(flexibleHeight, isDraggingState))
            } else if (networkState.value is KeySource.LocalKeySource && connectionState.value) {
                val modelStr = NotConnectedText(context)
                HasWifiPage(flexTabsModifier, modelStr, model, DragAmountProvider(animatedBarDragAmount), dragAction, HeightDragUpdater(flexibleHeight, isDraggingState))
            } else {
                Log.d("TabBar", "NoWifiPage: ${connectionState.value}")
                AnimatedVisibility(
                    visible = !connectionState.value,
                    content = { DraggableBarContent(this, isDraggingState, flexibleHeight) }
                )
            }
            // Reads targetState, so the mask appears as soon as the transition heads to HomeState,
            // before it finishes.
            if (tabHeight > DisplayUnits.toDp(40) && menuTransition.targetState is ControlState.HomeState) {
                val bottomMaskRef = createRef()
                val bottomMaskModifier = Modifier.constrainAs(bottomMaskRef, BarHeightConstraints)
                BottomMask(bottomMaskModifier)
            }

            val bottomLineModifier = Modifier.constrainAs(bottomLineRef, HorizontalFillConstraints)
            // Gets the same dragAction as the page, so dragging the line moves the bar just like
            // dragging the page.
            BottomLine(bottomLineModifier, dragAction)
        }
    }
}
