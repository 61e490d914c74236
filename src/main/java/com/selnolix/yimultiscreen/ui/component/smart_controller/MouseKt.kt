/*
 * Implements a touchpad-style Compose surface that turns presses, holds and swipes into commands
 * through SmartControlViewModel. MousePad registers the client's gravity and gyroscope listeners
 * while it is composed. It builds one remembered MouseAction whose callbacks share two lock flags
 * and one drag counter, and feeds the tap, vertical-drag and horizontal-drag detectors into it
 * under a custom ViewConfiguration. Swipes that pass a pixel threshold run VolumeStepAction or
 * ChannelStepAction, and a tap or hold runs DisconnectAction.
 */
package com.selnolix.yimultiscreen.ui.component.smart_controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreen.ui.theme.KKColor
import com.dravenor.projectorcontrol.R
import app.command.CommandSender
import app.theme.DisplayUnits
import app.ui2.DisconnectAction
import app.ui2.ChannelStepAction
import app.ui2.VolumeStepAction
import app.device.model.DeviceState
import evnorio.MouseAction
import kotlin.math.abs

/**
 * 类似触控板
 * */
@Composable
fun MousePad(
    modifier: Modifier = Modifier,
    model: SmartControlViewModel
) {
    val context = LocalContext.current
    // Despite its name, this is a distance in pixels, not a density. It is 27 display units
    // converted to dp and then to px for the current screen, and the accumulated drag must exceed
    // it before a step command fires.
    val density = LocalDensity.current.run { DisplayUnits.toDp(27).toPx() }
    // Remembered so the system service is looked up once per composition rather than on every
    // recomposition.
    val sensorManager = remember {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    // 进入界面时显示图标,按下时更改状态
    val startScreenPadState = remember { mutableStateOf(true) }

    // 轻点长按互斥锁
    val pressLock = remember { mutableStateOf(true) }
    // Set to false by a long press and back to true when the next press ends, so a drag that
    // follows a long press sends no volume or channel steps.
    val dragLock = remember { mutableStateOf(true) }

    // 拖拽计数
    val dragCountState = remember { mutableStateOf(0f) }

    // 注册传感器监听(绑定生命周期)
    DisposableEffect(LocalLifecycleOwner.current) {
        // Both listeners are registered at game rate and are removed in onDispose, so sensor
        // events stop once the pad leaves composition or the lifecycle owner changes.
        val manager = model.client
        sensorManager.registerListener(
            manager.directionListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
            SensorManager.SENSOR_DELAY_GAME
        )
        sensorManager.registerListener(
            manager.moveListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
            SensorManager.SENSOR_DELAY_GAME
        )
        onDispose {
            sensorManager.unregisterListener(manager.directionListener)
            sensorManager.unregisterListener(manager.moveListener)
        }
    }

    // Created once without keys, so every callback closes over the same remembered state objects
    // and the model seen at first composition.
    val action = remember {
        MouseAction(
            onPress = {
                // 只有连接在更新图标显示
                val state =
                    model.connectionState.value is DeviceState.Connected
                if (state) {
                    // The guide stays visible while disconnected, so a press made before
                    // connecting does not hide it.
                    startScreenPadState.value = false
                }
                Log.d("MouseTrace", "press")
                // 仅在正常松开时发送松开指令
                if (tryAwaitRelease()) {
                    // tryAwaitRelease suspends until the finger lifts and returns false if the
                    // gesture is cancelled, for example when a drag detector consumes it. In that
                    // case no release is sent, but the dragLock reset below still runs.
                    CommandSender.SingletonHolder.instance.sendMouseRelease()
                    Log.d("MouseTrace", "releasePress")
                }
                dragLock.value = true
            },
            onLongPress = {
                Log.d("MouseTrace", "long press")
                if (pressLock.value) {
                    // Because onTap is also routed here, a quick tap and a hold both reach this
                    // branch. Neither runs anything while pressLock is false.
                    val pressAction = DisconnectAction(model)
                    model.runIfConnected(pressAction)
                    dragLock.value = false
                }
            },
            onDragStart = {
                if (dragLock.value) {
                    // While a drag is active, a long press sends no press. onDragEnd re-arms
                    // it, including on cancel.
                    pressLock.value = false
                    model.client.dragging = true
                    dragCountState.value = 0f
                }

            },
            onDragEnd = {
                pressLock.value = true
                model.client.dragging = false
            },
            onVerticalDrag = {
                Log.d("MouseTrace", "vertical drag $it")
                dragCountState.value += it
                // 纵向滑动累计超过阈值时触发一次
                if (abs(dragCountState.value) > density && dragLock.value) {
                    // Compose reports downward movement as positive y, so a net downward swipe
                    // gives true and a net upward swipe gives false.
                    val step = dragCountState.value > 0
                    val command = VolumeStepAction(
                        model,
                        step
                    )
                    model.runIfConnected(command)
                    // Resetting after each step means a long swipe fires once per threshold
                    // crossed. For example, with a 60 px threshold, deltas of 25, 25 and 15 reach
                    // 65, fire once and start again from zero.
                    dragCountState.value = 0f
                }
            },
            onHorizontalDrag = {
                Log.d("MouseTrace", "horizontal drag $it")
                dragCountState.value += it
                // 横向滑动累计超过阈值时触发一次
                if (abs(dragCountState.value) > density && dragLock.value) {
                    // The direction comes from the sign of the latest delta, while the threshold
                    // test uses the running total. A leftward final delta therefore gives true.
                    val step = it < 0
                    val command = ChannelStepAction(
                        model,
                        step
                    )
                    model.runIfConnected(command)
                    dragCountState.value = 0f
                }
            }
        )
    }
    // 更改触控检测灵敏度
    CompositionLocalProvider(LocalViewConfiguration provides object : ViewConfiguration {
        override val doubleTapMinTimeMillis: Long
            get() = 40L

        override val doubleTapTimeoutMillis: Long
            get() = 300L

        // With a 100 ms timeout, a hold turns into a long press almost at once.
        override val longPressTimeoutMillis: Long
            get() = 100L

        // Movement beyond 8 px cancels the tap detector and lets the drag detectors take over the
        // gesture.
        override val touchSlop: Float
            get() = 8F
    }) {
        Box(modifier = modifier
            .pointerInput(Unit) {
                // The lambda receives a PressGestureScope, which is passed on so that onPress can
                // call tryAwaitRelease.
                detectTapGestures(
                    onPress = { action.onPress.invoke(this) },
                    onTap = { action.onLongPress.invoke() },
                    onLongPress = { action.onLongPress.invoke() }
                )
            }
            .pointerInput(Unit) {
                // The vertical and horizontal detectors share one counter and the same start and
                // end callbacks. Cancel is mapped to onDragEnd so the locks are restored either
                // way.
                detectVerticalDragGestures(
                    onVerticalDrag = { change, dragAmount ->
                        action.onVerticalDrag.invoke(dragAmount)
                    },
                    onDragEnd = action.onDragEnd,
                    onDragStart = { action.onDragStart.invoke() },
                    onDragCancel = action.onDragEnd
                )
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragStart = { action.onDragStart.invoke() },
                    onDragEnd = action.onDragEnd,
                    onDragCancel = action.onDragEnd,
                    onHorizontalDrag = { change, dragAmount ->
                        action.onHorizontalDrag.invoke(dragAmount)
                    }
                )
            }
        ) {
            // 设置帮助内容
            if (startScreenPadState.value) {
                // The guide is centred in a fixed-size area. The weighted Spacer pushes the text
                // to the bottom, below the image.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(DisplayUnits.toDp(171))
                        .height(DisplayUnits.toDp(123)),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_mouse_pad_guide),
                        contentDescription = "",
                        modifier = Modifier.size(DisplayUnits.toDp(91)),
                        contentScale = ContentScale.FillBounds,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        stringResource(id = R.string.mouse_pad_guide),
                        color = KKColor.getTextColor4(),
                        fontSize = DisplayUnits.toSp(12),
                        fontWeight = FontWeight.Normal,
                        lineHeight = DisplayUnits.toSp(17),
                    )
                }

            }
        }
    }
}
