/*
 * Runs ScreenControlActivity under Robolectric against a StandInTv on loopback. Before each test
 * the view model connects to the TV's TCP and UDP ports, and the test waits for AlivePacketSender
 * to report Connected and for the TV to receive command 0x6255. After each test the activity is
 * destroyed, the link is dropped and the TV is closed. open() builds the activity and waits for
 * its mirror request to be handled; tests then inject MotionEvents and read back the frames the TV
 * received. The SurfaceView shadow gives the activity a holder whose Surface is backed by a
 * SurfaceTexture.
 */
package com.dravenor.projectorcontrol.page

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView
import screen.ScreenControlUtils
import tv.StandInTv
import java.nio.ByteBuffer

/** Robolectric's SurfaceView holder has no surface; this one hands out a valid one. */
@Implements(SurfaceView::class)
class ShadowSurfaceViewWithSurface : ShadowSurfaceView() {
    /**
     * Built once per shadow, so every getHolder call returns the same holder and Surface.
     */
    private val surface = Surface(SurfaceTexture(0))
    private val holder = object : FakeSurfaceHolder() {
        override fun getSurface(): Surface = this@ShadowSurfaceViewWithSurface.surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = [ShadowSurfaceViewWithSurface::class])
class ScreenControlActivityTest {
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()
    private var controller: ActivityController<ScreenControlActivity>? = null

    @Before
    fun connect() {
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        // Fails setup with a timeout unless the link reports Connected within five seconds.
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertNotNull(tv.await(0x6255, 5_000))
    }

    @After
    fun tearDown() {
        // Safe calls skip teardown of an activity that a test already destroyed and set to null,
        // or that was never built.
        controller?.pause()?.stop()?.destroy()
        vm.disconnect(context, true)
        tv.close()
        // Runs whatever the disconnect and close posted to the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the screen and waits for the TV's answer to its mirror request to be handled. */
    private fun open(): ScreenControlActivity {
        // setup() takes the activity through create, start and resume, after which the TV must
        // receive the mirror request.
        controller = Robolectric.buildActivity(ScreenControlActivity::class.java).setup()
        val request = tv.await(0x6257, 5_000)!!
        assertEquals("{\"state\":true}", String(request.body()))
        // The sleep lets work on other threads post its results, which idle() then runs on the
        // main looper.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    private fun touch(view: View, action: Int, vararg xy: Float) {
        // Each pair of values is one pointer, with ids 0 to n-1 in the order given; an odd last
        // value is ignored.
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** The touch frames the TV has received, each as [count, action, x0, y0, x1, y1, x2, y2]. */
    private fun touches(expected: Int): List<List<Int>> {
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to five seconds, then returns what arrived, so a missing frame
        // shows up as a short list in the assertion.
        while (System.currentTimeMillis() < end && tv.received().count { it.command == 0x4103 } < expected) Thread.sleep(20)
        return tv.received().filter { it.command == 0x4103 }.map { f ->
            assertEquals(14, f.body().size)
            // Fourteen bytes: count and action as single bytes, then six big-endian shorts holding
            // three x, y pairs, with unused ones zero.
            val b = ByteBuffer.wrap(f.body())
            listOf(b.get().toInt(), b.get().toInt()) + List(6) { b.getShort().toInt() }
        }
    }

    @Test
    fun theTvsScreenPlaysOnTheSurfaceAndTouchesAndPanelKeysGoBackToTheTv() {
        val activity = open()
        assertTrue(tv.mirroringToPhone)
        // the player started on the surface and its start event reached the screen
        assertEquals(1920, ScreenControlUtils.videoWidth)
        assertEquals(View.GONE, activity.binding.loadingLayout.root.visibility)
        assertTrue(activity.touchEnabled)
        assertEquals(View.VISIBLE, activity.binding.btnLayout.visibility)

        val surface = activity.mSurfaceView
        assertEquals(640, surface.width)
        // the first touch only wakes touch control; its release is already sent
        touch(surface, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(surface, MotionEvent.ACTION_UP, 10f, 10f)
        // a tap at (160, 90) on the 640-wide view arrives scaled to the TV's 1920x1080
        touch(surface, MotionEvent.ACTION_DOWN, 160f, 90f)
        touch(surface, MotionEvent.ACTION_UP, 160f, 90f)
        val h = surface.height
        // x is 160 * 1920 / 640 = 480; y uses the laid-out height, so with h = 360 it would be 90
        // * 1080 / 360 = 270. A down arrives as action 1 with its point and an up as action 4 with
        // zeros, while the first down gives no frame.
        assertEquals(
            listOf(listOf(1, 4, 0, 0, 0, 0, 0, 0), listOf(1, 1, 480, 90 * 1080 / h, 0, 0, 0, 0), listOf(1, 4, 0, 0, 0, 0, 0, 0)),
            touches(3))

        // a tap on the panel's home key sends the key (102) on the link
        val home = activity.binding.homeButton.root
        touch(home, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(home, MotionEvent.ACTION_UP, 5f, 5f)
        // Frame 00 02 41 01 00 66: body length 2, command 0x4101, and key 102 in two bytes.
        assertEquals(listOf<Byte>(0, 2, 0x41, 0x01, 0, 102), tv.await(0x4101, 5_000)!!.bytes.toList())

        // leaving the screen stops the player and tells the TV to stop mirroring
        controller!!.pause().stop().destroy()
        controller = null
        assertNull(ScreenControlUtils.screenSink)
        // Gives the TV time to handle the stop request before its state is checked.
        Thread.sleep(300)
        assertTrue(!tv.mirroringToPhone)
    }

    @Test
    fun severalFingersAreSentAsOnePacketAndOtherActionsAreDropped() {
        val surface = open().mSurfaceView
        val h = surface.height
        touch(surface, MotionEvent.ACTION_DOWN, 1f, 1f)
        // pointer down/up carry the pointer index, so they are never sent
        touch(surface, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 64f, 36f, 320f, 180f)
        touch(surface, MotionEvent.ACTION_MOVE, 64f, 36f, 320f, 180f)
        touch(surface, MotionEvent.ACTION_MOVE, 64f, 36f, 320f, 180f, 639f, 0f)
        touch(surface, MotionEvent.ACTION_CANCEL, 64f, 36f)
        touch(surface, MotionEvent.ACTION_UP, 64f, 36f)
        // The scale is 1920 / 640 = 3, so x values 64, 320 and 639 arrive as 192, 960 and 1917.
        // The first down only wakes touch control, and both moves carry action 1.
        val y0 = 36 * 1080 / h
        val y1 = 180 * 1080 / h
        assertEquals(
            listOf(
                listOf(2, 1, 192, y0, 960, y1, 0, 0),
                listOf(3, 1, 192, y0, 960, y1, 1917, 0),
                listOf(1, 4, 0, 0, 0, 0, 0, 0)),
            touches(3))
    }

    @Test
    fun losingTheTvShowsTheFailureDialog() {
        val activity = open()
        assertNull(activity.supportFragmentManager.findFragmentByTag("LandscapeFailDialog"))
        tv.close()
        // A closed TV stops answering, and the wait allows up to 15 seconds for the link to report
        // NotConnected.
        runBlocking { withTimeout(15_000) { AlivePacketSender.connectionState.first { it is DeviceState.NotConnected } } }
        // Lets the main looper show the dialog posted for the lost link.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("LandscapeFailDialog"))
    }

    @Test
    fun aRefusedMirrorShowsTheTvsReasonAndStartsNoPlayer() {
        tv.mirrorToPhoneAllowed = false
        val activity = open()
        val dialog = activity.supportFragmentManager.findFragmentByTag("LandscapeFailDialog") as LandscapeFailDialog
        // The dialog shows the reason text the TV sent with its refusal.
        assertEquals("Mirroring to the phone is off on the TV", dialog.binding.tvFailureContent.text.toString())
        assertNull(ScreenControlUtils.screenSink)
        assertEquals(View.VISIBLE, activity.binding.loadingLayout.root.visibility)
        // without a player, touches are swallowed and nothing is sent
        touch(activity.mSurfaceView, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(activity.mSurfaceView, MotionEvent.ACTION_UP, 10f, 10f)
        Thread.sleep(300)
        assertEquals(0, tv.received().count { it.command == 0x4103 })
    }
}
