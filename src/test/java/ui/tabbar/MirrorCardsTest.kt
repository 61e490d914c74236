/*
 * Checks the three mirror cards in three setups: first with no device, then through the relay with
 * the view model marked connected, then over a loopback LAN link. The helper gates turns off one
 * input at a time and taps after each change. It returns the results in order, ending with the
 * started screen and its "protocol" extra.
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
import app.milenor.ScreenShareManager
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
 * The mirror cards (phone to TV, TV to phone, remote desk): not connected → the panel opens;
 * each gate in the code's order shows its toast; then the card's screen starts with its protocol.
 */
@RunWith(RobolectricTestRunner::class)
class MirrorCardsTest {
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val vm = SmartControlViewModel()
    private val remote = mutableStateOf(false)
    private val cast = mutableStateOf(true)
    private val castOnly = mutableStateOf(false)
    private val state = AppState.Holder.INSTANCE
    /**
     * The cards check this shared capture state. tearDown clears it so that a failing test cannot
     * leave it set for the next one.
     */
    private val manager = ScreenShareManager.DeviceStateHolder.manager

    @After
    fun tearDown() {
        manager.capturing = false
        vm.disconnect(context, true)
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(card: () -> Unit): String {
        ShadowToast.reset()
        vm.setUiState(ControlState.InitialState)
        card()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        // Only the activity's simple name and its "protocol" extra are kept, for example
        // "ScreenShareActivity remote_p2p".
        return ShadowToast.getTextOfLatestToast()
            ?: if (vm.uiState.value == ControlState.HomeState) "panel"
            else started?.let { it.component!!.className.substringAfterLast('.') + " " + it.getStringExtra("protocol") }
            ?: "nothing"
    }

    /** The card's gates from [flag] off on, then its screen. */
    private fun gates(card: () -> Unit, flag: androidx.lifecycle.MutableLiveData<Boolean>, castGates: Boolean): List<String> {
        val out = ArrayList<String>()
        // The cast-state gates come before the feature flag. Each input is restored right after
        // its tap so that the next tap reaches the following gate.
        if (castGates) {
            cast.value = false
            out += tap(card)
            cast.value = true
            castOnly.value = true
            out += tap(card)
            castOnly.value = false
        }
        flag.value = false
        out += tap(card)
        flag.value = true
        // With the flag back on, a capture in progress is the next gate. Clearing it lets the
        // final tap reach the screen.
        manager.capturing = true
        out += tap(card)
        manager.capturing = false
        out += tap(card)
        return out
    }

    @Test
    fun eachMirrorCardRunsItsGatesInTheCodesOrderThenStartsItsScreen() {
        val toTv = ScreenShareClickAction(vm, cast, activity, castOnly, remote)
        val toPhone = SettingsClickAction(remote, activity, vm)
        val desk = ControlClickAction(vm, activity, remote)
        val share = "ScreenShareActivity"
        val control = "ScreenControlActivity"

        assertEquals(listOf("panel", "panel", "panel"), listOf(toTv, toPhone, desk).map { tap(it) })

        // reached through the relay
        remote.value = true
        // Marks the view model connected without a LAN link, so the relay paths get past the
        // connection gate.
        vm.connectedState.value = true
        // Through the relay, the TV-to-phone card stops at once with a toast, before any flag is
        // read.
        assertEquals("i0", tap(toPhone))
        // Order for phone to TV: cast off gives "b7", cast-only gives "jd", flag off gives "bj"
        // and capturing gives "eb", then the screen opens with remote_p2p.
        assertEquals(listOf("b7", "jd", "bj", "eb", "$share remote_p2p"), gates(toTv, state.remoteMirrorLiveData, true))
        assertEquals(listOf("bj", "eb", "$control remote_p2p"), gates(desk, state.remoteDeskLiveData, false))
        remote.value = false
        vm.connectedState.value = false

        // on the LAN
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertEquals(listOf("b7", "jd", "bj", "eb", "$share local"), gates(toTv, state.mirrorToDeviceLiveData, true))
        // On the LAN, the TV-to-phone and desk cards check the same mirrorToPhone flag and open
        // the same control screen with protocol local.
        assertEquals(listOf("bj", "eb", "$control local"), gates(toPhone, state.mirrorToPhoneLiveData, false))
        assertEquals(listOf("bj", "eb", "$control local"), gates(desk, state.mirrorToPhoneLiveData, false))
    }
}
