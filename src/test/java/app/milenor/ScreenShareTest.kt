/*
 * Drives screen mirroring end to end under Robolectric. The local test connects to a StandInTv and
 * opens ScreenShareActivity once per gate to read each refusal toast. It then grants the overlay
 * and the capture consent, and checks that a refused licence check stops the share and sends the
 * TV a second mirror frame. The relay test starts the share over the peer-to-peer link, then over
 * RTC, until the relay ends the session for time. The panel test drives FloatingView alone. All
 * tests share one ScreenShareManager singleton and a Wi-Fi network with internet set up before
 * each.
 */
package app.milenor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.network.AppState
import com.dravenor.projectorcontrol.page.ScreenShareActivity
import com.selnolix.media.library.auth.SdkAuthServer
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ScreenShareFloatingBindingImpl
import com.selnolix.tool.screen.share.FloatingView
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import tv.StandInTv

/** Mirroring the phone's screen to the TV: the local and relay paths, and the floating panel. */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The manager is a process-wide instance, so tearDown must leave it stopped for the next test.
     */
    private val manager = ScreenShareManager.instance

    @Before
    fun overlayAndWifi() {
        // Overlays are allowed by default; the local test refuses them for one gate only.
        ShadowSettings.setCanDrawOverlays(true)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // A Wi-Fi that reaches the internet: the share still stays on the TV's link.
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    @After
    fun tearDown() {
        // Stopping, then running the main looper's queued tasks, lets the panel's removal finish
        // before the next test.
        manager.stopSharing()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to 5 s, running main-looper tasks and sleeping 20 ms so background threads can
     * progress. It returns quietly on timeout, so the assertion after it reports the failure.
     */
    private fun idleUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun localShareAsksTheTvThenStopsOnTheRefusedActivation() {
        val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
        val vm = SmartControlViewModel()
        val auth = SdkAuthServer()
        // Points the activation check at the local SdkAuthServer; cleared in the finally block.
        System.setProperty("sdkauth.api", auth.url())
        try {
            vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
            // Waits until the keep-alive sender reports Connected, so the activity finds a
            // connected device.
            runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
            // the activity's gates, in order
            fun open() = Robolectric.buildActivity(ScreenShareActivity::class.java).setup().get()
            // Reading then resetting keeps one gate's toast from being mistaken for the next
            // one's.
            fun toast() = ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
            val state = AppState.getInstance()
            // Mirroring to the device switched off is the first gate.
            state.mirrorToDeviceLiveData.value = false
            open()
            assertEquals("bj", toast())
            state.mirrorToDeviceLiveData.value = true
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            val wifi = cm.getNetworkCapabilities(cm.activeNetwork)
            // Empty capabilities mean no Wi-Fi and no internet, which trips the network gate; the
            // saved Wi-Fi capabilities are put back right after.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
            open()
            assertEquals("ke", toast())
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
            // The cast-only state is the next gate, switched back off once its toast is read.
            state.castOnlyState.value = true
            open()
            assertEquals("jd", toast())
            state.castOnlyState.value = false
            // overlay refused in the settings → its toast
            ShadowSettings.setCanDrawOverlays(false)
            // With overlays refused the activity asks for the overlay settings screen; the
            // cancelled result then produces its toast.
            val refused = open()
            val settings = shadowOf(refused).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
            shadowOf(refused).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
            assertEquals("ie", toast())
            ShadowSettings.setCanDrawOverlays(true)

            // overlay granted → the capture consent is asked; the shadow answers it
            val activity = open()
            // The consent is asked under request code 1167; the returned intent is kept as
            // manager.projectionData and the activity finishes.
            val consent = shadowOf(activity).nextStartedActivityForResult
            assertEquals(1167, consent.requestCode)
            shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent("consent"))
            assertEquals("consent", manager.projectionData!!.action)
            assertTrue(activity.isFinishing)

            // the TV is asked to take the mirror; the licence check refuses, the share stops and
            // the TV is told so; no panel shows
            val mirror = { tv.received().filter { it.command == 0x6254 }.map { String(it.body()) } }
            // Two frames are expected: the request with state true, then the false one sent after
            // the refusal.
            idleUntil { mirror().size == 2 }
            assertEquals(listOf("{\"state\":true}", "{\"state\":false}"), mirror())
            assertEquals(context.getString(R.string.share_interrupt), ShadowToast.getTextOfLatestToast())
            assertNull(FloatingView.instance)
            // A stopped share is neither sharing nor still connecting.
            assertFalse(manager.isSharing || manager.isConnecting)
        } finally {
            System.clearProperty("sdkauth.api")
            // Disconnecting here, before closing the TV and the auth server, keeps the link from
            // outliving the test.
            vm.disconnect(context, true)
            tv.close()
            auth.close()
        }
    }

    @Test
    fun relayShareStopsOnTheRefusedActivationAndOverRtcRunsUntilTheRelayEndsItForTime() {
        // The display property names display 4711, the same id that connectDisplay and
        // disconnectDisplay use.
        System.setProperty(RemoteServerManager.DISPLAY_PROPERTY, "4711,display-1,Office TV")
        try {
            RemoteServerManager.getInstance().connectDisplay(4711)
            // Clearing old toasts lets the wait below see only this start's toast.
            ShadowToast.reset()
            // over the peer-to-peer link the source checks the activation first: refused, no capture
            manager.start(context)
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(context.getString(R.string.share_interrupt), ShadowToast.getTextOfLatestToast())
            // mFlowPtr left at 0 is how the test sees that the source never began the capture.
            assertEquals(0L, manager.screenSource!!.mFlowPtr)
            assertNull(FloatingView.instance)
            assertFalse(manager.isSharing || manager.isConnecting)

            // over RTC instead: the join starts the capture with the consent's result
            System.setProperty(RemoteServerManager.PROTOCOL_PROPERTY, "NRTC")
            // Set directly, as the activity would after the consent, so the capture can start on
            // join.
            manager.projectionData = Intent("consent")
            manager.start(context)
            idleUntil { FloatingView.instance != null }
            assertTrue(manager.isSharing)
            // A positive id shows the join produced a cast session.
            assertTrue(manager.castSessionId > 0)
            // the push goes to that cast session
            assertTrue(ShadowLog.getLogsForTag("RemoteServerManager").any { it.msg == "startPush: ${manager.castSessionId} " })
            assertEquals(context.getString(R.string.msg_reason_time_over_tips), ShadowToast.getTextOfLatestToast())

            // The relay ends the session for time, which ends the share, removes the panel and
            // shows its own toast.
            RemoteServerManager.getInstance().endCast(CastSessionMessage.SessionDestroyReason.TIME_OVER)
            idleUntil { FloatingView.instance == null }
            assertEquals(context.getString(R.string.msg_reason_time_over_mirror_to_device), ShadowToast.getTextOfLatestToast())
            assertFalse(manager.isSharing)
        } finally {
            // Disconnecting and clearing both properties keeps later tests on the default display
            // and protocol.
            RemoteServerManager.getInstance().disconnectDisplay(4711)
            System.clearProperty(RemoteServerManager.DISPLAY_PROPERTY)
            System.clearProperty(RemoteServerManager.PROTOCOL_PROPERTY)
        }
    }

    /**
     * Builds a one-pointer event at (x, y) stamped with the current uptime and dispatches it
     * straight to the view. Recycling returns it to MotionEvent's pool.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Native graphics: the legacy shadow Path stays non-empty after reset(). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun panelFoldsUnfoldsDrawsNotesClearsAndStops() {
        // The panel is shown without a share, so its buttons can be tested on their own.
        FloatingView.show(context)
        val panel = FloatingView.instance!!
        val binding = panel.binding as ScreenShareFloatingBindingImpl
        // Runs pending bindings first so visibility is current, then gives one digit per view in
        // order icon, mboundView2, unfold root, note root; for example "0110" means only
        // mboundView2 and the unfold root are visible.
        fun shown(): String {
            binding.executePendingBindings()
            return listOf(binding.icon, binding.mboundView2, binding.unfoldBinding.root, binding.noteBinding.root)
                .joinToString("") { if (it.visibility == View.VISIBLE) "1" else "0" }
        }
        val dp = context.resources.displayMetrics.density
        // folded: only the casting icon, 52 dp wide
        assertEquals("1010", shown())
        // Widths are compared in pixels: 52 dp times the density, truncated.
        assertEquals((52 * dp).toInt(), panel.layoutParams.width)

        // a tap unfolds it: stop and note buttons, 114 dp wide
        touch(panel.rootView, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(panel.rootView, MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals("0110", shown())
        assertEquals((114 * dp).toInt(), panel.layoutParams.width)

        // note: the note buttons and the note overlay of the current rotation show
        binding.unfoldBinding.secondText.performClick()
        assertEquals("0101", shown())
        // The test takes the overlay at index 0 as the one for its rotation.
        val overlay = panel.edgeWindows[0]
        assertTrue(overlay.showing)
        // The bitmap only gives draw a target; the test reads the path and the button alpha, not
        // the pixels.
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        overlay.noteView.draw(canvas)
        // The clear button stays dimmed at 0.3 while nothing is drawn.
        assertEquals(0.3f, binding.noteBinding.clearText.alpha)

        // a stroke stays drawn and lights the clear button
        touch(overlay.noteView, MotionEvent.ACTION_DOWN, 10f, 20f)
        touch(overlay.noteView, MotionEvent.ACTION_MOVE, 30f, 40f)
        touch(overlay.noteView, MotionEvent.ACTION_UP, 30f, 40f)
        overlay.noteView.draw(canvas)
        assertFalse(overlay.noteView.path.isEmpty)
        assertEquals(1.0f, binding.noteBinding.clearText.alpha)

        // clear erases the strokes
        binding.noteBinding.clearText.performClick()
        overlay.noteView.draw(canvas)
        assertTrue(overlay.noteView.path.isEmpty)
        assertEquals(0.3f, binding.noteBinding.clearText.alpha)

        // ending the note takes the overlay away and folds the panel
        binding.noteBinding.noteEndText.performClick()
        assertFalse(overlay.showing)
        assertEquals("1010", shown())

        // stop ends the share and takes the panel away
        touch(panel.rootView, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(panel.rootView, MotionEvent.ACTION_UP, 5f, 5f)
        // The panel was unfolded by the tap just before, so the stop button can be clicked.
        binding.unfoldBinding.firstText.performClick()
        assertNull(FloatingView.instance)
        // After stopping, the panel is detached from its window as well as dropped from
        // FloatingView.instance.
        assertFalse(panel.attached)
    }
}
