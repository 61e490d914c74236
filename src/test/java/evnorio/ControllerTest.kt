package evnorio

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import tv.StandInTv

/** The remote-control page as MainContent composes it, connected to the stand-in TV. */
@RunWith(RobolectricTestRunner::class)
class ControllerTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Before
    fun connect() {
        listOf(Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE).forEach { shadowOf(sensors).addSensor(ShadowSensor.newInstance(it)) }
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        tv.await(0x6255, 5_000)
        rule.setContent { Controller(model = vm, visibleState = MutableTransitionState(true)) }
        rule.waitForIdle()
    }

    @After
    fun tearDown() {
        vm.disconnect(context, true)
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun key(code: Int) = listOf<Byte>(0, 2, 0x41, 0x01, (code shr 8).toByte(), code.toByte())
    private fun mouse(button: Int, x: Int, y: Int, wheel: Int) = listOf<Byte>(0, 7, 0x41, 0x02, button.toByte(),
        (x shr 8).toByte(), x.toByte(), (y shr 8).toByte(), y.toByte(), (wheel shr 8).toByte(), wheel.toByte())

    @Test
    fun eachDpadDirectionAndAFunctionKeyArriveAsKeyPackets() {
        val pad = rule.onAllNodes(hasContentDescription("")).onFirst()
        // Up, Down, Left, Right on the ring, then the centre (Linux key codes 103, 108, 105, 106, 28).
        val spots = listOf(0.5f to 0.15f, 0.5f to 0.85f, 0.15f to 0.5f, 0.85f to 0.5f, 0.5f to 0.5f)
        // A held press sends the key at once. (Under the test's dispatcher a plain tap sends
        // nothing: the press handler clears the key on release before onTap reads it.)
        spots.forEach { (x, y) -> pad.performTouchInput { longClick(Offset(width * x, height * y), 600) } }
        // The second button of the first row is Home (102).
        rule.onAllNodesWithContentDescription("Functional Button")[1].performClick()
        val codes = listOf(103, 108, 105, 106, 28, 102)
        val keys = { tv.received().filter { it.command == 0x4101 }.map { it.bytes.toList() } }
        val end = System.currentTimeMillis() + 5_000
        while (key(102) !in keys() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(codes.map { key(it) }, keys().let { k -> k.filterIndexed { i, f -> i == 0 || f != k[i - 1] } })
    }

    /** The first mouse packet with [button] the TV has received. */
    private fun mouseFrame(button: Int): List<Byte> {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            tv.received().firstOrNull { it.command == 0x4102 && it.bytes[4] == button.toByte() }?.let { return it.bytes.toList() }
            Thread.sleep(20)
        }
        throw AssertionError("no mouse packet $button")
    }

    @Test
    fun theMousePadTapsMovesWithTheGyroscopeAndStepsVolumeAndChannel() {
        // The middle navigation button switches the page to the mouse pad; its guide sits in the middle.
        rule.onAllNodesWithContentDescription("navigation button")[1].performClick()
        rule.waitForIdle()
        val c = rule.onAllNodes(hasContentDescription("")).onFirst().fetchSemanticsNode().boundsInRoot.center
        // A drag down steps the volume (wheel 9) up; a drag left steps the channel (wheel 10) up.
        rule.onRoot().performTouchInput { swipe(c, c + Offset(0f, 200f)) }
        assertEquals(mouse(9, 0, 0, 1), mouseFrame(9))
        rule.onRoot().performTouchInput { swipe(c, c - Offset(200f, 0f)) }
        assertEquals(mouse(10, 0, 0, 1), mouseFrame(10))

        // Gravity straight along z gives the direction (0, 1); a gyro rate of 0.5 on x moves y by -20.
        val gravity = sensors.getDefaultSensor(Sensor.TYPE_GRAVITY)
        val gyro = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity!!).setValues(floatArrayOf(0f, 0f, 9.8f)).build(), gravity)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro!!).setValues(floatArrayOf(0.5f, 0f, 0f)).build(), gyro)
        assertEquals(mouse(1, 0, -20, 0), mouseFrame(1))

        // A tap arrives as a press (button 3).
        rule.onRoot().performTouchInput { click(c) }
        assertEquals(mouse(3, 0, 0, 0), mouseFrame(3))
    }
}
