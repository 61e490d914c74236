/*
 * Tests document sharing through DocShareViewModel and DeviceDataListener. The first test connects
 * to a TV on localhost and serves a PDF from shared storage. It builds the share URL, sends it as
 * a media play command, and reads the TV's reports as events on selectedItem; it also checks that
 * a deleted file fails the download. The second test feeds the listener raw JSON and checks how
 * each result code maps onto selectedItem, including missing fields and unparsable input.
 */
package com.selnolix.tool.file

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.files.FileUtil
import app.listeners.DeviceDataListener
import app.listeners.DeviceEventType
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class DocShareTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val tv = StandInTv(0, 0, "Meeting Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()

    @After
    fun tearDown() {
        vm.disconnect(context, true)
        tv.close()
        System.clearProperty("local.ip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What DocumentActivity does with the file it is given: play its URL and listen under 16389. */
    private fun cast(share: DocShareViewModel, path: String): Pair<DeviceEventType, String?> {
        // The URL is built from the path each call, so a file deleted in between is still
        // requested.
        val url = share.buildShareUrl(path)
        CommandSender.SingletonHolder.instance.sendMediaPlay(url)
        // The listener is registered under 16389 after the play command, and it writes every
        // report into share.selectedItem.
        CommandRouter.SingletonHolder.instance.registerListener(16389, DeviceDataListener(share))
        return runBlocking {
            // Waits up to 10 s for the first report that is neither null nor DOWNLOAD_SUCCESS. A
            // download report is therefore skipped, and the report after it, or a failure, is
            // returned.
            withTimeout(10_000) { share.selectedItem.first { it != null && it.first != DeviceEventType.DOWNLOAD_SUCCESS }!! }
        }
    }

    @Test
    fun aPdfIsServedFromThePhoneAndShownByTheTvAndAMissingOneFailsTheDownload() {
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        System.setProperty("local.ip", "127.0.0.1")
        vm.connect(context, Device2.Sdk9Device("Meeting Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        assertNotNull(tv.await(0x6255, 5_000))
        val pdf = tmp.newFile("q3 plan.pdf").apply { writeText("%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n") }
        val item = FileUtil.createFileInfo(pdf)
        // createFileInfo takes the suffix from the name without the dot.
        assertEquals("pdf", item.suffix)
        val share = DocShareViewModel()
        val url = share.buildShareUrl(item.filePath!!)
        // The URL is the server address, the file's absolute folder, and the name with its space
        // encoded as +, followed by "&MF".
        assertEquals("http://127.0.0.1:8087" + pdf.parent + "/q3+plan.pdf&MF", url)

        // The TV fetched the whole file and reports it shown under the URL without its type.
        val shown = cast(share, item.filePath!!)
        // The TV reports the path without the "&MF" suffix.
        assertEquals(DeviceEventType.UPLOAD_SUCCESS to url.removeSuffix("&MF"), shown)
        // Each shown entry is the requested URL and the byte count fetched, separated by a space.
        // Equal counts mean the whole file arrived.
        assertEquals(listOf(url.removeSuffix("&MF") + " " + pdf.length()), tv.shown())

        pdf.delete()
        // Clears the previous UPLOAD_SUCCESS; otherwise cast's wait would return it at once.
        share.selectedItem.value = null
        // With the file gone, the TV's fetch fails and it reports DOWNLOAD_FAILURE for the same
        // URL.
        assertEquals(DeviceEventType.DOWNLOAD_FAILURE to url.removeSuffix("&MF"), cast(share, item.filePath!!))
    }

    @Test
    fun theTvStatusCodesMapToTheirEventsAndAnythingElseClearsTheStatus() {
        val share = DocShareViewModel()
        val listener = DeviceDataListener(share)
        val codes = mapOf(
            "1000" to DeviceEventType.DOWNLOAD_SUCCESS, "1001" to DeviceEventType.DOWNLOAD_FAILURE,
            "2000" to DeviceEventType.UPLOAD_SUCCESS, "2001" to DeviceEventType.UPLOAD_FAILURE,
            "3000" to DeviceEventType.EXIT, "3001" to DeviceEventType.EXIT_FAILURE,
        )
        for ((code, event) in codes) {
            // Each result code arrives with a path and is stored as its event paired with that
            // path.
            listener.onPacket(16389, """{"result":"$code","path":"http://p/a.pdf"}""".toByteArray())
            assertEquals(event to "http://p/a.pdf", share.selectedItem.value)
        }
        // A report without a path pairs the event with an empty string, not null.
        listener.onPacket(16389, """{"result":"2000"}""".toByteArray())
        assertEquals(DeviceEventType.UPLOAD_SUCCESS to "", share.selectedItem.value)
        // An unknown code clears selectedItem.
        listener.onPacket(16389, """{"result":"4000","path":"x"}""".toByteArray())
        assertNull(share.selectedItem.value)
        share.selectedItem.value = DeviceEventType.EXIT to "x"
        // Unparsable bytes also clear the value set just before.
        listener.onPacket(16389, "not json".toByteArray())
        assertNull(share.selectedItem.value)
    }
}
