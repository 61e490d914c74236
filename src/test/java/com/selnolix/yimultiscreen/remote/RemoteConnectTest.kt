package com.selnolix.yimultiscreen.remote

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.device.model.SearchState
import app.ui.control.MainTabBar
import app.ui.control.NoWifiPage
import app.wifi.WifiStateProvider
import com.selnolix.yimultiscreen.ControlState
import com.dravenor.projectorcontrol.MainApplication
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tv.StandInTv

/**
 * Connect by casting code: the panel's remote-connection box, on the Wi-Fi page below the found TVs
 * or on the no-Wi-Fi page, opens RemoteActivity, whose
 * code goes to the relay stand-in; a known code's display is the stand-in TV, found on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConnectTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private var remote: RemoteActivity? = null
    private lateinit var scenario: ActivityScenario<RemoteActivity>

    @Before
    fun setUp() {
        System.setProperty("search.host", "127.0.0.1")
        System.setProperty("search.port", tv.udpPort().toString())
        System.setProperty(RemoteServerManager.DISPLAY_PROPERTY, "12345678,${tv.serial},Living Room TV")
    }

    /** Once the page is [ready], taps its casting-code box and starts the screen it asks for. */
    private fun open(page: @Composable () -> Unit, ready: () -> Unit = {}) {
        rule.setContent(page)
        ready()
        rule.onNodeWithText("j5").performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(RemoteActivity::class.java.name, started.component!!.className)
        scenario = ActivityScenario.launch<RemoteActivity>(started).onActivity { remote = it }
    }

    @After
    fun tearDown() {
        if (::scenario.isInitialized) scenario.close()
        SmartControlViewModel().disconnect(app, true)
        app.searchRepo.shutdown()
        tv.close()
        System.clearProperty(RemoteServerManager.DISPLAY_PROPERTY)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enter(code: String) {
        rule.onNode(hasSetTextAction()).performTextInput(code)
        rule.onNodeWithText("bl").performClick()
    }

    /** The relay answers on its own thread; the activity's toast is posted to the main looper. */
    private fun awaitToast(): String? {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // ToastUtils writes the text into its own view's message field.
            ShadowToast.getLatestToast()?.let { return it.view!!.findViewById<TextView>(android.R.id.message)!!.text.toString() }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun onAWifiTheBoxBelowTheFoundTvOpensTheScreenWhereAKnownCodeConnectsThatTv() {
        // The panel's search has found the TV; the relay's display for the code has its serial.
        val vm = ViewModelProvider(rule.activity)[SmartControlViewModel::class.java]
        vm.searchRepo = app.searchRepo
        vm.connProvider = WifiStateProvider(app)
        vm.connProvider.wifiStateFlow.value = WifiStateProvider.WifiState.HasWifi("lab")
        vm.setUiState(ControlState.HomeState)
        open({ MainTabBar(model = vm, mainEntryVisibleState = MutableTransitionState(true)) }) {
            runBlocking { withTimeout(10_000) { app.searchRepo.stateFlow.first { it is SearchState.CompleteState && it.devices.isNotEmpty() } } }
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().isNotEmpty() }
        }
        enter("12345678")
        val state = runBlocking { withTimeout(10_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertEquals(tv.serial, ((state as DeviceState.Connected).device as Device2.Sdk9Device).serialNumber)
        assertEquals("连接成功", awaitToast())
        assertTrue(remote!!.isFinishing)
        // The panel shows the TV connected, in its title and its row, and the box is gone.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().size == 2 }
        // The closed screen's title is j5 too.
        scenario.close()
        rule.onNodeWithText("j5").assertDoesNotExist()
    }

    @Test
    fun anUnknownCodeGetsTheFailureMessageAndTheScreenStays() {
        open({ NoWifiPage() })
        enter("87654321")
        assertEquals("连接失败", awaitToast())
        assertTrue(!remote!!.isFinishing)
        // The button is usable again for another code.
        rule.onNodeWithText("bl").assertIsEnabled()
    }

    @Test
    fun aKnownCodeWhoseTvTheSearchHasNotFoundClosesTheScreenWithoutALink() {
        open({ NoWifiPage() })
        enter("12345678")
        for (i in 0 until 100) if (!remote!!.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(remote!!.isFinishing)
        assertEquals(DeviceState.NotConnected.DEFAULT, AlivePacketSender.connectionState.value)
        assertEquals(null, ShadowToast.getLatestToast())
    }
}
