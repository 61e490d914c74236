/*
 * Robolectric tests drive the screenshot screen against a StandInTv over a real local link. The
 * view model connects, the screen sends its capture request, and the reply's picture is fetched
 * over HTTP and shown. The save button then writes a media-store row and the image bytes through a
 * fake provider. connect() runs before the activity is built, so the request the screen sends on
 * start has a live link. tearDown() drops the link and closes tv after every test, and the third
 * test builds the screen with no link at all.
 */
package com.selnolix.tool.image.capture

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.DialogFragment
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tv.StandInTv
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenShotTest {
    /** The phone's media store: keeps each inserted row. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Filled only by insert(), in call order; the save test reads it with single(), which
         * fails if the save inserted no row or more than one.
         */
        val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        /**
         * Stores a copy of the values, so the caller's later changes don't reach the kept row.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += ContentValues(values)
            // Answers with the table URI plus the new row count, so the first insert returns …/1,
            // the URI the save test ties to its output stream.
            return Uri.withAppendedPath(uri, rows.size.toString())
        }
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "image/jpeg"
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Its mac, serial and ports feed every connect, and it records the packets and HTTP paths it
     * receives for the asserts.
     */
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()

    /**
     * Blocks up to 5 s for the connection state to turn Connected, then up to 5 s more for tv to
     * receive a packet with command 0x6255; either wait failing fails the test.
     */
    private fun connect() {
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertNotNull(tv.await(0x6255, 5_000))
    }

    /**
     * Polls done() for up to 10 s of wall time and throws IllegalStateException naming what when
     * the deadline passes.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Advancing the main looper runs posted UI work, and the real sleep gives the socket
            // threads time to deliver packets.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Lets the bindings run their next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @After
    fun tearDown() {
        // Runs after every test, passing or not; the final idle runs whatever the disconnect and
        // close posted to the main thread.
        vm.disconnect(context, true)
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScreenAsksForAScreenshotShowsThePictureAndSavesItToPictures() {
        // The provider answers for MediaStore.AUTHORITY, so the screen's media-store insert lands
        // in media.rows; it must exist before the save.
        val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Both read permissions are granted up front.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        connect()
        // Building the activity through setup() starts it, which sends the capture request that
        // the next line waits for.
        val activity = Robolectric.buildActivity(ScreenShotActivity::class.java).setup().get()
        // The request is the bare header 00 00 62 00; the picture comes from the URL of the reply.
        assertEquals(listOf<Byte>(0, 0, 0x62, 0), tv.await(0x6200, 5_000)!!.bytes.toList())
        // The picture arrives asynchronously: the URL from the reply is fetched from tv's HTTP
        // server before isImageReady turns true.
        waitUntil("the picture") { activity.viewModel.isImageReady.value == true }
        assertEquals("/screenshot.png", tv.httpPaths().last())
        // The shown bitmap is 16 px wide, as served, and equals the capturedBitmap the activity
        // keeps.
        val shown = (activity.binding.screenshotImage.drawable as BitmapDrawable).bitmap
        assertEquals(16, shown.width)
        assertEquals(activity.capturedBitmap, shown)
        assertFalse(activity.viewModel.isLoading.value!!)
        assertTrue(activity.binding.shotButton.isEnabled)

        // The row's content, written through the resolver.
        val written = ByteArrayOutputStream()
        // Registered before the click, so whatever the activity writes to row 1's URI is collected
        // in written; that URI matches what the provider's first insert returns.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written)
        activity.binding.shotButton.performClick()
        // The save reports through a toast; success names the folder under /storage/emulated/0.
        waitUntil("the save") { ShadowToast.getTextOfLatestToast() != null }
        val pictures = "Pictures/" + context.packageName
        assertEquals(context.getString(com.selnolix.tool.R.string.shot_screen_save_success, "/storage/emulated/0/$pictures"),
            ShadowToast.getTextOfLatestToast())
        val row = media.rows.single()
        assertEquals(pictures, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // Only the file name's length, 20 characters, is checked.
        assertEquals(20, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).length)
        // The original image is fetched again from the TV and written as it is.
        assertEquals(tv.httpPaths().count { it == "/screenshot.png" }, 2)
        // The first four written bytes, in hex, must be the PNG file signature.
        assertEquals("89504e47", written.toByteArray().take(4).joinToString("") { "%02x".format(it) })
    }

    @Test
    fun aFailureReplyOrAPictureThatCannotBeFetchedClearsThePictureAndReloadAsksAgain() {
        // With canCapture off tv answers the request with a failure, so no picture URL is ever
        // fetched.
        tv.canCapture = false
        connect()
        val activity = Robolectric.buildActivity(ScreenShotActivity::class.java).setup().get()
        // isLoading turning false marks the failed reply as handled.
        waitUntil("the failure") { activity.viewModel.isLoading.value == false }
        assertEquals(context.getString(com.selnolix.tool.R.string.shot_screen_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.viewModel.isImageReady.value!!)
        // The image view still holds a BitmapDrawable, but with no bitmap.
        assertNull((activity.binding.screenshotImage.drawable as BitmapDrawable).bitmap)
        assertFalse(tv.httpPaths().contains("/screenshot.png"))

        tv.canCapture = true
        // Reload sends a second capture request, which the count of 0x6200 packets below proves.
        activity.binding.reloadButton.performClick()
        waitUntil("the picture") { activity.viewModel.isImageReady.value == true }
        assertEquals(2, tv.received().count { it.command == 0x6200 })
        assertNotNull((activity.binding.screenshotImage.drawable as BitmapDrawable).bitmap)

        // A picture that cannot be fetched from the TV fails the same way.
        ShadowToast.reset()
        // Hands a success reply straight to every registered listener; its img_url points at port
        // 9 on localhost, a fetch the test expects to fail. toList() takes a snapshot, so the loop
        // is unaffected if a listener changes the list.
        AlivePacketSender.listeners.toList().forEach { it.onPacket(57856, """{"return":0,"img_url":"http://127.0.0.1:9/none.png"}""".toByteArray()) }
        waitUntil("the failed fetch") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(com.selnolix.tool.R.string.shot_screen_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.viewModel.isImageReady.value!!)
    }

    @Test
    fun withoutALinkTheScreenShowsTheConnectFailSheetWhoseConfirmClosesIt() {
        // No connect() here, so the screen starts with no link.
        val controller = Robolectric.buildActivity(ScreenShotActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if no sheet was added under that tag.
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("ConnectFailDialog") as DialogFragment
        assertTrue(controller.get().viewModel.isLoading.value!!)
        sheet.requireView().findViewById<android.view.View>(com.selnolix.common.R.id.tv_confirm)!!.performClick()
        assertTrue(controller.get().isFinishing)
        // Nothing reached tv, since no link was ever opened.
        assertTrue(tv.received().isEmpty())
    }
}
