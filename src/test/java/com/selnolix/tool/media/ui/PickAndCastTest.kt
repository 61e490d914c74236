/*
 * End-to-end Robolectric tests connect to a StandInTv and a StandInRenderer, open the picker from
 * a home card, select files and confirm. The tests then follow the cast screen until the renderer
 * plays each file. connect() runs before every test and waits for both the link and the cast
 * switch. It reuses DlnaCastScreenTest's provider and file list, so rows made with media() are
 * what the picker loads. The process-wide AppState holder is shared between the link and the
 * tests, and the video test sets its flags to exercise each of the confirm's gates.
 */
package com.selnolix.tool.media.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.mediastore.MediaLoader
import app.network.AppState
import com.selnolix.tool.R
import com.selnolix.tool.media.dlna.DlnaCastActivity
import com.selnolix.tool.media.dlna.DlnaCastScreenTest
import com.selnolix.yimultiscreen.SmartControlViewModel
import dlna.cast.DlnaRepository
import dlna.cast.getPath
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.jupnp.support.model.TransportState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import tv.StandInTv
import tv.dlna.StandInRenderer
import ui.tabbar.CastClickAction
import ui.tabbar.CastTapAction

/**
 * The share cards' job: card → picker (albums from the phone's MediaStore) → cast screen → the
 * TV's renderer plays the picked files from the phone's file server.
 */
@RunWith(RobolectricTestRunner::class)
class PickAndCastTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val renderer = StandInRenderer()
    private val vm = SmartControlViewModel()
    /**
     * Its castState and castOnlyState flags are set by the link and by the tests, and the picker's
     * confirm reads them.
     */
    private val state = AppState.Holder.INSTANCE

    @Before
    fun connect() {
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        DlnaCastScreenTest.files.clear()
        Robolectric.setupContentProvider(DlnaCastScreenTest.MediaRows::class.java, "media")
        // Set before connecting and cleared in tearDown(), so it does not carry into other tests
        // in the same JVM.
        System.setProperty("local.ip", "127.0.0.1")
        renderer.start()
        // The renderer is started first, so the DLNA device can be built once this link connects.
        vm.connect(app, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        // The TV's answer to the cast-state request switches casting on.
        until { state.castState.value == true }
    }

    @After
    fun tearDown() {
        vm.disconnect(app, true)
        tv.close()
        renderer.stop()
        System.clearProperty("local.ip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Same as DlnaCastScreenTest.media: a file of size bytes listed under the next 1-based id in
     * the shared list.
     */
    private fun media(table: String, name: String, size: Int) = DlnaCastScreenTest.files.add(
        DlnaCastScreenTest.Row(table, DlnaCastScreenTest.files.size + 1L, tmp.newFile(name).apply { writeBytes(ByteArray(size) { it.toByte() }) }))

    /**
     * Waits up to 15 s, advancing the main looper 100 ms and sleeping 20 ms a round so UI work and
     * network threads both progress; throws on timeout.
     */
    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs a home card and opens the picker it starts. */
    private fun openPicker(card: (ComponentActivity) -> () -> Unit): SelectDirActivity {
        val home = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // card builds the action from the home activity, and the returned function is run at once,
        // as a tap would.
        card(home)()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the start instead of running it; the recorded intent builds the
        // picker, and visible() attaches it to a window so its list lays out rows.
        val started = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(SelectDirActivity::class.java, started).setup().visible().get()
    }

    /**
     * Idles first so pending list layout runs; a position that is not laid out has no holder, and
     * the !! throws.
     */
    private fun SelectDirActivity.cell(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return binding.photoList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Sends one event at the centre of over; a cell's left and top are in the list's coordinates,
     * as dispatchTouchEvent expects. The event is recycled after dispatch.
     */
    private fun touch(list: RecyclerView, action: Int, over: View) {
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, over.left + over.width / 2f, over.top + over.height / 2f, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * The permission test leaves this out, so its picker must ask.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /**
     * Takes the next started intent off Robolectric's queue, so a second call sees only a later
     * start, or null.
     */
    private fun startedBy(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun pickedPhotosAreCastToTheTvOneAfterTheOther() {
        media("images", "photo1.jpg", 3000)
        media("images", "photo2.jpg", 4000)
        grant()
        // This card opens the picker on pictures, titled all_picture.
        val picker = openPicker { CastTapAction(mutableStateOf(false), it, vm, mutableStateOf(true), mutableStateOf(false)) }
        assertEquals(picker.getString(R.string.all_picture), picker.binding.toolbarBinding.titleText.text.toString())

        picker.cell(0).performClick()
        picker.cell(1).performClick()
        // Two tapped cells put the count 2 into the confirm label.
        assertEquals(picker.getString(R.string.select_dir_confirm, "2"), picker.binding.confirmButton.text.toString())
        picker.binding.confirmButton.performClick()
        // The cast screen is built from the intent the picker started on confirm.
        val cast = Robolectric.buildActivity(DlnaCastActivity::class.java, startedBy(picker)).setup().get()

        // Loaded again to get the URIs the picker used, for comparing with the renderer's URI.
        val picked = MediaLoader.getAllImages(app)["Camera"]!!
        // The DLNA device is built when the link connects.
        until { DlnaRepository.device != null && renderer.transport.uri == picked[0].uri.getPath(app) }
        until { renderer.transport.fetchedBytes == 3000L }
        assertEquals(TransportState.PLAYING, renderer.transport.state)
        // The device name shown is tv's.
        assertEquals("Living Room TV", cast.findViewById<TextView>(R.id.tv_device_name)!!.text.toString())

        cast.findViewById<ImageView>(R.id.iv_next)!!.performClick()
        until { renderer.transport.uri == picked[1].uri.getPath(app) && renderer.transport.fetchedBytes == 4000L }

        // Exit stops the renderer and closes the screen.
        cast.findViewById<ImageView>(R.id.iv_exit)!!.performClick()
        // Waits for STOPPED before checking that the screen is finishing.
        until { renderer.transport.state == TransportState.STOPPED }
        assertTrue(cast.isFinishing)
    }

    @Test
    fun theVideoCardPicksVideosByDraggingAndTheConfirmRunsItsGates() {
        media("images", "photo.jpg", 100)
        // One photo and four clips: the video card's list holds only the four clips.
        for (i in 1..4) media("video", "clip$i.mp4", 100)
        grant()
        val picker = openPicker { CastClickAction(mutableStateOf(false), it, vm, mutableStateOf(true), mutableStateOf(false)) }
        assertEquals(4, picker.binding.photoList.adapter!!.itemCount)
        val duration = picker.cell(0).findViewById<TextView>(R.id.tv_video_duration)!!
        // 600_000 ms from the provider is shown as 10:00.
        assertEquals(View.VISIBLE to "10:00", duration.visibility to duration.text.toString())
        // Nothing is selected yet, so confirm is disabled.
        assertFalse(picker.binding.confirmButton.isEnabled)

        // A tap selects a clip and starts a drag: over the third, then back to the second.
        val list = picker.binding.photoList
        picker.cell(0).performClick()
        touch(list, MotionEvent.ACTION_DOWN, picker.cell(0))
        touch(list, MotionEvent.ACTION_MOVE, picker.cell(2))
        touch(list, MotionEvent.ACTION_MOVE, picker.cell(1))
        touch(list, MotionEvent.ACTION_UP, picker.cell(1))
        // Moving back from the third cell to the second drops clip3 again, leaving clip1 then
        // clip2.
        assertEquals(listOf("clip1.mp4", "clip2.mp4"), picker.photoAdapter.selectedItems.map { it.name })
        // Each cell shows its place in the selection.
        assertEquals("2", picker.cell(1).findViewById<TextView>(R.id.tv_number)!!.text.toString())
        assertTrue(picker.binding.confirmButton.isEnabled)

        // The TV casting for someone else, then its casting switch off, each stop the confirm.
        val confirm = picker.binding.confirmButton
        // castOnlyState true, with castState still true, stops the confirm with
        // screen_limit_later.
        state.castOnlyState.value = true
        confirm.performClick()
        assertEquals(picker.getString(R.string.screen_limit_later), ShadowToast.getTextOfLatestToast())
        state.castOnlyState.value = false
        // castState false stops it with tv_screen_mirroring_switch_off, and nothing is started.
        state.castState.value = false
        confirm.performClick()
        assertEquals(picker.getString(R.string.tv_screen_mirroring_switch_off), ShadowToast.getTextOfLatestToast())
        assertNull(startedBy(picker))
        // With both gates clear, the confirm starts DlnaCastActivity with screenType 1 for the
        // video list.
        state.castState.value = true
        confirm.performClick()
        val intent = startedBy(picker)!!
        assertEquals(DlnaCastActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("screenType", -1))
    }

    @Test
    fun refusingTheStoragePermissionClosesThePicker() {
        // No grant() here, so the picker asks for both read permissions when it starts.
        val picker = openPicker { CastTapAction(mutableStateOf(false), it, vm, mutableStateOf(true), mutableStateOf(false)) }
        val request = shadowOf(picker).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        // The result is delivered directly with both denied, as if the user refused.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(picker.getString(R.string.permission_storage_disagree_tips), ShadowToast.getTextOfLatestToast())
        assertTrue(picker.isFinishing)
    }
}
