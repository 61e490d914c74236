/*
 * Drives the four home cards against a view model linked over loopback to a StandInTv, and checks
 * what each tap yields as the gates are passed one by one. Each assertion flips one input (remote
 * mode, connection, feature flags or cast state), so it shows that the earlier gates pass and the
 * next one stops the card.
 */
package ui.tabbar

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.network.AppState
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tv.StandInTv

/**
 * The home cards' actions: remote mode → toast; not connected → the panel opens (HomeState);
 * feature flag off → toast; cast-state checks; then the card's screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {
    /**
     * Ports 0 bind any free loopback port, version 9 selects the JSON discovery reply, and a
     * keep-alive period of 0 schedules no keep-alive frames.
     */
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val vm = SmartControlViewModel()
    private val remote = mutableStateOf(false)
    private val cast = mutableStateOf(true)
    private val castOnly = mutableStateOf(false)
    private val state = AppState.Holder.INSTANCE

    @After
    fun tearDown() {
        // Disconnect before closing the TV, then drain the main looper so that callbacks posted by
        // the disconnect run within this test.
        vm.disconnect(context, true)
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs [card] and returns its toast, "panel" when it opened the device panel, or its started screen. */
    private fun tap(card: () -> Unit): String {
        ShadowToast.reset()
        // Resetting here means a HomeState afterwards can only have come from the card itself.
        vm.setUiState(ControlState.InitialState)
        card()
        ShadowLooper.idleMainLooper()
        // Reading the intent consumes it, so a screen started by one tap is not reported again by
        // the next.
        val started = shadowOf(activity).nextStartedActivity
        // A toast takes precedence over the panel, and the panel over a started screen. A screen
        // started with no extras reads as "<class> null", as the screenshot card's does.
        return ShadowToast.getTextOfLatestToast()
            ?: if (vm.uiState.value == ControlState.HomeState) "panel"
            else started?.let { it.component!!.className + " " + it.extras?.keySet()?.sorted()?.map { k -> "$k=${it.extras!!.get(k)}" } }
            ?: "nothing"
    }

    @Test
    fun eachCardRunsItsGatesInTheCodesOrderThenStartsItsScreen() {
        val shot = WifiTapAction(remote, activity, vm)
        val image = CastTapAction(remote, activity, vm, cast, castOnly)
        val video = CastClickAction(remote, activity, vm, cast, castOnly)
        var controller = 0
        val control = ChangeStateClickAction(remote, activity, vm) { controller++ }
        val cards = listOf(shot, image, video, control)

        remote.value = true
        // The remote gate comes before the connection check, so every card shows the same toast
        // even though no device is connected yet.
        assertEquals(listOf("i0", "i0", "i0", "i0"), cards.map { tap(it) })
        remote.value = false
        assertEquals(listOf("panel", "panel", "panel", "panel"), cards.map { tap(it) })

        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        val flags = listOf(state.imageCaptureLiveData, state.imageShareLiveData, state.videoShareLiveData, state.remoteControllerLiveData)
        flags.forEach { it.value = false }
        assertEquals(listOf("bj", "bj", "bj", "bj"), cards.map { tap(it) })
        flags.forEach { it.value = true }
        cast.value = false
        assertEquals(listOf("b7", "b7"), listOf(image, video).map { tap(it) })
        cast.value = true
        castOnly.value = true
        assertEquals(listOf("jd", "jd"), listOf(image, video).map { tap(it) })
        castOnly.value = false

        val dir = "com.selnolix.tool.media.ui.SelectDirActivity"
        // With every gate passed, the picture and video cards open the same screen and differ only
        // in shareType, while the remote-control card starts nothing.
        assertEquals(
            listOf("com.selnolix.tool.image.capture.ScreenShotActivity null",
                "$dir [refreshScreen=false, shareType=0]", "$dir [refreshScreen=false, shareType=1]", "nothing"),
            cards.map { tap(it) })
        // The remote-control card switches the home to the controller page.
        assertEquals(1, controller)
    }
}
