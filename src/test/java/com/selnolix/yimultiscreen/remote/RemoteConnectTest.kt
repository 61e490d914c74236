package com.selnolix.yimultiscreen.remote

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.device.model.SearchState
import app.ui.control.NoWifiPage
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
 * Connect by casting code: the no-Wi-Fi page's remote-connection box opens RemoteActivity, whose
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
        System.setProperty("search.port", tv.udpPort().toString())
        System.setProperty(RemoteServerManager.DISPLAY_PROPERTY, "12345678,${tv.serial},Living Room TV")
        rule.setContent { NoWifiPage() }
        rule.onNodeWithText("j5").performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(RemoteActivity::class.java.name, started.component!!.className)
        scenario = ActivityScenario.launch<RemoteActivity>(started).onActivity { remote = it }
    }

    @After
    fun tearDown() {
        scenario.close()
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
    fun aKnownCodeConnectsTheTvItsDisplayIsAndTheScreenCloses() {
        // The phone's search has found the TV; the relay's display for the code has its serial.
        app.searchRepo.prepare()
        runBlocking { withTimeout(10_000) { app.searchRepo.stateFlow.first { it is SearchState.CompleteState && it.devices.isNotEmpty() } } }
        rule.waitForIdle()
        enter("12345678")
        val state = runBlocking { withTimeout(10_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertEquals(tv.serial, ((state as DeviceState.Connected).device as Device2.Sdk9Device).serialNumber)
        assertEquals("连接成功", awaitToast())
        assertTrue(remote!!.isFinishing)
    }

    @Test
    fun anUnknownCodeGetsTheFailureMessageAndTheScreenStays() {
        enter("87654321")
        assertEquals("连接失败", awaitToast())
        assertTrue(!remote!!.isFinishing)
        // The button is usable again for another code.
        rule.onNodeWithText("bl").assertIsEnabled()
    }

    @Test
    fun aKnownCodeWhoseTvTheSearchHasNotFoundClosesTheScreenWithoutALink() {
        enter("12345678")
        for (i in 0 until 100) if (!remote!!.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(remote!!.isFinishing)
        assertEquals(DeviceState.NotConnected.DEFAULT, AlivePacketSender.connectionState.value)
        assertEquals(null, ShadowToast.getLatestToast())
    }
}
