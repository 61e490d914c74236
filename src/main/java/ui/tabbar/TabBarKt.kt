/*
 * Small function objects and suspend helpers that plug into Compose tap and drag detection,
 * animation specs and ConstraintLayout for the tab bar. Drag callbacks forward to a DragAction,
 * and tap handlers forward to the view model, a device action or an activity launch.
 * LastDeviceCollector watches search results and reconnects to the device saved in shared
 * preferences. The refresh tap calls model.refresh() and launches a two-turn spin that then snaps
 * back to zero.
 */
package ui.tabbar

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.device.model.DeviceState
import app.device.model.SearchState
import com.google.gson.Gson
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreen.person.page.MyPageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class DragStartCallback(private val dragAction: DragAction) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        dragAction.onDragStart()
    }
}

class DragEndCallback(private val dragAction: DragAction) : () -> Unit {
    override fun invoke() {
        dragAction.onDragEnd()
    }
}

/**
 * Cancel reports onDragEnd, the same as a normal end, so the drag action cannot tell the two
 * apart.
 */
class DragCancelCallback(private val dragAction: DragAction) : () -> Unit {
    override fun invoke() {
        dragAction.onDragEnd()
    }
}

/**
 * Only the drag amount reaches onDrag; the pointer change is neither read nor consumed here.
 */
class DragMoveCallback(private val dragAction: DragAction) : (PointerInputChange, Float) -> Unit {
    override fun invoke(p1: PointerInputChange, p2: Float) {
        dragAction.onDrag(p2)
    }
}


class TapActionCallback(private val action: DeviceActionWrapper) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        action.onDisconnectTap()
    }
}

/**
 * A tap anywhere in the area calls onDisconnectTap; the tap position is ignored.
 */
suspend fun PointerInputScope.TapGestureCoroutine(action: DeviceActionWrapper) {
    detectTapGestures(onTap = TapActionCallback(action))
}


class TapHandler(private val actionTap: () -> Unit) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        actionTap()
    }
}


/**
 * Sets only the total duration of 500 ms and adds no intermediate keyframes.
 */
object KeyframesConfig : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(p1: KeyframesSpec.KeyframesSpecConfig<Float>) {
        p1.durationMillis = 500
    }
}

class LastDeviceCollector(
    private val context: Context,
    private val state: State<DeviceState>,
    private val model: SmartControlViewModel
) : FlowCollector<SearchState> {
    /**
     * Acts only while the device state is NotConnected, so results that arrive once a device is
     * connected are only logged.
     */
    override suspend fun emit(value: SearchState) {
        Log.d("SearchTrace", "collect: $value")
        if (state.value is DeviceState.NotConnected) {
            val sp = context.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
            val jsonContent = sp.getString("last_device", "")
            // The saved value is JSON parsed with Gson; a null result returns early without
            // connecting.
            val lastDevice = jsonContent?.let {
                Gson().fromJson(it, TvDeviceSp::class.java)
            } ?: return
            // Only SearchingState and CompleteState carry a device list; any other state gives
            // null and returns at the next step.
            val devices = when (value) {
                is SearchState.SearchingState -> value.devices
                is SearchState.CompleteState -> value.devices
                else -> null
            }
            // Devices are matched by MAC address, and the first match wins if several share one.
            val targetDevice =
                devices?.firstOrNull { it.macAddress == lastDevice.getMacAddress() } ?: return
            // Each emission that arrives while the state is still NotConnected can call connect
            // again for the same device.
            model.connect(context, targetDevice, true)
        }
    }
}

object TweenSpecProvider {
    /**
     * The segment is ignored, so every ControlState change gets the same tween: a 150 ms wait,
     * then 150 ms of motion, 300 ms in all.
     */
    @Composable
    operator fun invoke(segment: Transition.Segment<ControlState>): FiniteAnimationSpec<Float> =
        tween(durationMillis = 150, delayMillis = 150)
}


class ModelOpenCallback(private val model: SmartControlViewModel) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        model.setUiState(ControlState.HomeState)
    }
}


object NoOpTapHandler : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(p1: androidx.compose.ui.geometry.Offset) {}
}

/**
 * Links all four edges to the parent and fills to those constraints, so the element takes the
 * parent's full size.
 */
object ConstraintFillLayout : (androidx.constraintlayout.compose.ConstrainScope) -> Unit {
    override fun invoke(scope: androidx.constraintlayout.compose.ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = androidx.constraintlayout.compose.Dimension.fillToConstraints
            height = androidx.constraintlayout.compose.Dimension.fillToConstraints
        }
    }
}

class OpenMyPageTap(private val context: Context) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        val intent = Intent(context, MyPageActivity::class.java)
        context.startActivity(intent)
    }
}

suspend fun PointerInputScope.TopRightIconTap(context: Context) {
    detectTapGestures(onTap = OpenMyPageTap(context))
}

/**
 * Only ConnectedState gives true; every other ControlState gives false.
 */
object IsConnectedPredicate : (ControlState) -> Boolean {
    override fun invoke(p1: ControlState): Boolean = (p1 is ControlState.ConnectedState)
}

object RotationKeyframes : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(p1: KeyframesSpec.KeyframesSpecConfig<Float>) {
        p1.durationMillis = 500
    }
}

/**
 * Two full turns (720 degrees) run in 500 ms. Snapping to 0 afterwards looks the same on screen
 * but resets the value, so the next spin again covers the full 0 to 720.
 */
suspend fun RotateAnimationCoroutine(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = 720f,
        animationSpec = keyframes { RotationKeyframes(this) }
    )
    animatable.snapTo(0f)
}

class RotateOnTapCallback(
    private val model: SmartControlViewModel,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>
) : (Offset) -> Unit {
    /**
     * refresh runs at once and the spin runs in its own coroutine, so the tap handler returns
     * immediately. A tap during a spin starts a new animateTo, which cancels the one still
     * running.
     */
    override fun invoke(p1: Offset) {
        model.refresh()
        scope.launch { RotateAnimationCoroutine(animatable) }
    }
}

suspend fun PointerInputScope.RotateTapCoroutine(
    model: SmartControlViewModel,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>
) {
    detectTapGestures(onTap = RotateOnTapCallback(model, scope, animatable))
}

/**
 * Constrains only the top edge, placing it at the bottom of the given tab reference; the other
 * edges are left unchanged.
 */
class TabBottomConstraint(private val tab: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = tab.bottom)
    }
}
