/*
 * Renders CodeCast in a Compose test rule and listens on RemoteServerManager's callbacks for what
 * the relay reports after a code is entered. setUp sets the display property before it registers
 * the watcher and composes the screen. tearDown removes the watcher and clears the property so no
 * test sees another's state. Each test types into the one text field and clicks, or tries to
 * click, the node labelled R.string.bl.
 */
package app.remote

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dravenor.projectorcontrol.R
import com.selnolix.remote.server.RemoteServerCallback
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The casting-code screen against the relay stand-in, which knows one display by its code. */
@RunWith(RobolectricTestRunner::class)
class CodeCastTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A blocking queue lets the tests wait, with a timeout, for an event the relay reports.
     */
    private val relayEvents = LinkedBlockingQueue<String>()
    private val relayWatcher = object : RemoteServerCallback() {
        override fun onDisplayConnected(displayDeviceVO: DisplayDeviceVO?, controllerDeviceVO: ControllerDeviceVO?) {
            relayEvents.add("connected ${displayDeviceVO?.displayDeviceId} ${displayDeviceVO?.displayDeviceName}")
        }

        override fun onError(error: CastError) {
            relayEvents.add("error ${error.msg}")
        }
    }
    private val model = SmartControlViewModel()

    @Before
    fun setUp() {
        // The fields are the code, the display id and its name, as the first test's expected event
        // shows.
        System.setProperty(RemoteServerManager.DISPLAY_PROPERTY, "12345678,TV-SERIAL-1,Stand-in TV")
        RemoteServerManager.getInstance().addCallback(relayWatcher)
        rule.setContent { CodeCast(model) }
    }

    @After
    fun tearDown() {
        RemoteServerManager.getInstance().removeCallback(relayWatcher)
        System.clearProperty(RemoteServerManager.DISPLAY_PROPERTY)
    }

    private fun text(id: Int) = rule.activity.getString(id)

    /**
     * Types the code and fails at assertIsEnabled if the node labelled R.string.bl is not enabled.
     * Otherwise it clicks that node and returns the first relay event within five seconds, or
     * null.
     */
    private fun connectWith(code: String): String? {
        rule.onNode(hasSetTextAction()).performTextInput(code)
        rule.onNodeWithText(text(R.string.bl)).assertIsEnabled().performClick()
        rule.waitForIdle()
        return relayEvents.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun aKnownCodeConnectsItsDisplayAndTheButtonWaits() {
        assertEquals("connected TV-SERIAL-1 Stand-in TV", connectWith("12345678"))
        assertEquals(false, model.isBusy.value)
        rule.onNodeWithText(text(R.string.bn)).assertIsNotEnabled()
    }

    @Test
    fun anUnknownCodeGetsTheRelaysError() {
        assertEquals("error display not found", connectWith("87654321"))
    }

    @Test
    fun onlyEightDigitsEnableTheButton() {
        val field = rule.onNode(hasSetTextAction())
        // performTextInput adds to the field's text, so for the eighth digit below to enable the
        // node, "12a4" must leave nothing in the field.
        field.performTextInput("12a4")
        field.performTextInput("1234567")
        rule.onNodeWithText(text(R.string.bl)).assertIsNotEnabled().performClick()
        field.performTextInput("8")
        rule.onNodeWithText(text(R.string.bl)).assertIsEnabled()
        // The click on the disabled node produces no relay event within 200 ms, and isBusy stays
        // true, unlike after the connect in the first test.
        assertNull(relayEvents.poll(200, TimeUnit.MILLISECONDS))
        assertEquals(true, model.isBusy.value)
    }
}
