/*
 * Exercises the document casting screens against a TV on localhost. A PDF moves from the sending
 * page to the casting page, and the casting page's keys and laser pen produce packets the TV
 * records. The picker refuses empty and oversize files and forwards a listed one. A share without
 * a TV is redirected to the home screen, while with a TV on Wi-Fi it is cast at once. The TV's
 * cast switch and the file-share flag on the AppState singleton refuse a document. Finally, the
 * TV's status events decide whether the screen stays or closes. Several tests set AppState values
 * directly, so their order of assignment matters.
 */
package com.selnolix.tool.file

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.files.DocumentItem
import app.files.FileUtil
import app.listeners.SelectDocResultCallback
import app.listeners.DeviceEventType
import app.network.AppState
import com.selnolix.tool.R
import com.selnolix.yimultiscreen.SmartControlViewModel
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class DocumentCastTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Only some tests create a TV, so it is nullable and tearDown closes it only when set.
     */
    private var tv: StandInTv? = null
    private val vm = SmartControlViewModel()

    /** The storage-access check reads the first external storage directory. */
    @Before
    fun setUp() {
        // The storage-access check fails without at least one external directory.
        ShadowEnvironment.addExternalDir("external")
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        // A shared file is copied to its Downloads folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.root.toPath())
    }

    @After
    fun tearDown() {
        vm.disconnect(app, true)
        tv?.close()
        System.clearProperty("local.ip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pdf() = tmp.newFile("q3 plan.pdf").apply { writeText("%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n") }

    private fun open(file: java.io.File): ActivityController<DocumentActivity> {
        // The "shareFile" extra carries the DocumentItem from createFileInfo, which the screen
        // then casts.
        val intent = Intent(app, DocumentActivity::class.java).putExtra("shareFile", FileUtil.createFileInfo(file))
        return Robolectric.buildActivity(DocumentActivity::class.java, intent).setup()
    }

    /** The intent the home starts once a TV is connected, for a file shared before. */
    private fun document(file: java.io.File) = Intent("intent.action.yimultiscreen.DOCUMENT").putExtra("filePath", file.path)

    /**
     * Runs every task already due on the main looper without advancing its clock, then sleeps 20
     * ms for background threads. After 10 s, assertTrue fails with the waited-for description.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Reads each 0x4101 packet's bytes as a big-endian short at offset 4, ByteBuffer's default
     * order, giving one key value per packet.
     */
    private fun StandInTv.keys() = received().filter { it.command == 0x4101 }.map { ByteBuffer.wrap(it.bytes).getShort(4).toInt() }

    @Test
    fun aPdfGoesFromTheSendingPageToTheCastingPageAndItsKeysAndLaserPenReachTheTv() {
        val tv = StandInTv(0, 0, "Meeting Room TV", 9, 0).also { tv = it }
        System.setProperty("local.ip", "127.0.0.1")
        // As in a new process, the TV has not yet answered its cast-state request (0xE255) when
        // the home starts the screen on the connect.
        AppState.getInstance().castState.value = null
        vm.connect(app, Device2.Sdk9Device("Meeting Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }

        val file = pdf()
        val controller = Robolectric.buildActivity(DocumentActivity::class.java, document(file))
        val activity = controller.get()
        val pages = mutableListOf<String>()
        // Registered before setup() so the sending page's resume is recorded too. The false flag
        // leaves child fragments out of the list.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { pages += f.javaClass.simpleName }
        }, false)
        controller.setup()

        // The sending page shows until the TV, having fetched the document from the phone's file
        // server, reports it shown; then the casting page.
        idleUntil("the casting page") { activity.supportFragmentManager.findFragmentById(R.id.container) is CastingFragment }
        assertEquals(listOf("SendingFragment", "CastingFragment"), pages)
        // Drops "&MF" because the TV records the URL without it.
        val url = activity.shareViewModel.buildShareUrl(file.path).removeSuffix("&MF")
        assertEquals(listOf(url + " " + file.length()), tv.shown())
        // The title bar shows the connected device's name.
        assertEquals(View.VISIBLE, activity.binding.tvDeviceName.visibility)
        assertEquals("Meeting Room TV", activity.binding.tvDeviceName.text.toString())

        val casting = activity.supportFragmentManager.findFragmentById(R.id.container) as CastingFragment
        casting.binding.ivNext.performClick()
        casting.binding.ivPrevious.performClick()
        casting.binding.playOrUpButton.performClick()
        casting.binding.ivDown.performClick()
        val pen = casting.binding.laserPenButton
        val t = SystemClock.uptimeMillis()
        // Pressing the pen must reach the TV as 0x4012 and releasing it as 0x4013, each within 5
        // s.
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertNotNull(tv.await(0x4012, 5_000))
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertNotNull(tv.await(0x4013, 5_000))
        // A press that the page takes over (cancelled) stops the pen as a release does.
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        // Two 0x4013 packets: one from the release above and one from the cancel.
        idleUntil("the pen stopped again") { tv.received().count { it.command == 0x4013 } == 2 }
        // Next, previous, up (the PDF's play/up button) and down, in the order pressed.
        idleUntil("four page keys") { tv.keys().size >= 4 }
        // Key packets may still be in flight after the clicks, so the test waits for at least four
        // before comparing the sequence.
        assertEquals(listOf(106, 105, 103, 108), tv.keys())
        // A TV report (here on another file) that comes while the screen is in the background is
        // taken up once it is back.
        controller.pause().stop()
        // The failure is set while the screen is stopped and names a URL other than the cast one.
        activity.shareViewModel.selectedItem.value = DeviceEventType.DOWNLOAD_FAILURE to "$url.other"
        shadowOf(Looper.getMainLooper()).idle()
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // After resuming, the screen keeps the same casting page instead of closing, since the
        // failure is for another document.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) === casting)
        assertFalse(activity.isFinishing)

        // Another document on the same screen: a presentation, whose play button runs the slideshow.
        val deck = tmp.newFile("deck.pptx").apply { writeBytes(byteArrayOf(0x50, 0x4b, 3, 4) + ByteArray(60)) }
        // Setting currentFile sends the new document. The wait requires the TV's second shown
        // entry and the casting page switched to the presentation type.
        activity.shareViewModel.currentFile.value = FileUtil.createFileInfo(deck)
        idleUntil("the presentation shown") {
            tv.shown().size == 2 && activity.supportFragmentManager.findFragmentById(R.id.container) is CastingFragment &&
                casting.fileType == FileType.PptType
        }
        // On a presentation the same button alternates: the first press sends 0x4010, the second
        // 0x4011.
        casting.binding.playOrUpButton.performClick()
        assertNotNull(tv.await(0x4010, 5_000))
        casting.binding.playOrUpButton.performClick()
        assertNotNull(tv.await(0x4011, 5_000))

        // Exit sends 0x4003 and then 0x4005 to the TV and finishes the screen.
        activity.binding.ivExit.performClick()
        assertNotNull(tv.await(0x4003, 5_000))
        assertNotNull(tv.await(0x4005, 5_000))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePickerSendsAListedPdfOnAndRefusesAnEmptyOrOversizeFile() {
        val tv = StandInTv(0, 0, "Meeting Room TV", 9, 0).also { tv = it }
        vm.connect(app, Device2.Sdk9Device("Meeting Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        // Picking is tested only once the TV has reported its cast switch on.
        idleUntil("the TV's casting switch") { AppState.getInstance().castState.value == true }
        val dir = tmp.newFolder("docs")
        val file = java.io.File(dir, "q3 plan.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        java.io.File(dir, "empty.pdf").createNewFile()
        // big.pdf is 30 × 1024 × 1024 + 1 = 31,457,281 bytes, one byte over 30 MiB. empty.pdf is 0
        // bytes. The picker refuses both.
        RandomAccessFile(java.io.File(dir, "big.pdf"), "rw").use { it.setLength(30L * 1024 * 1024 + 1) }

        val picker = Robolectric.buildActivity(SelectDocActivity::class.java).setup().get()
        // Once storage access is granted the picker lists its current folder again.
        picker.currentPath = dir.path
        // A granted access result makes the picker reload currentPath, so the three files appear
        // in its adapter.
        SelectDocResultCallback(picker).onActivityResult(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("big.pdf", "empty.pdf", "q3 plan.pdf"), picker.documentAdapter.data.map { it.fileName }.sorted())

        fun tap(name: String): Intent? {
            ShadowToast.reset()
            val row = picker.documentAdapter.data.indexOfFirst { it.fileName == name }
            // The click goes to the row's constraint view. The row must already be laid out for
            // findViewHolderForAdapterPosition to return it.
            picker.binding.fileList.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.constraint)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the next started intent, or null when the tap only showed a toast.
            return shadowOf(picker).nextStartedActivity
        }
        assertNull(tap("empty.pdf"))
        assertEquals(app.getString(R.string.document_size_below), ShadowToast.getTextOfLatestToast().toString())
        assertNull(tap("big.pdf"))
        assertEquals(app.getString(R.string.document_size_exceed), ShadowToast.getTextOfLatestToast().toString())
        val next = tap("q3 plan.pdf")!!
        assertEquals(DocumentActivity::class.java.name, next.component!!.className)
        // The forwarded intent carries a DocumentItem for the tapped file under "shareFile".
        assertEquals(file.path, (next.getSerializableExtra("shareFile") as DocumentItem).filePath)
        // The picker only starts the casting screen; nothing reaches the TV from it.
        assertTrue(tv.shown().isEmpty())
    }

    @Test
    fun aSharedPdfGoesToTheHomeWithoutATvAndWithOneOnAWifiWithInternetIsCastAtOnce() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val file = pdf()
        val uri = Uri.parse("content://files/q3 plan.pdf")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)

        // With no TV connected, the share is forwarded to the home action with startAction
        // DOCUMENT, and this screen finishes.
        val alone = Robolectric.buildActivity(DocumentActivity::class.java, send).setup().get()
        val home = shadowOf(alone).nextStartedActivity
        assertEquals("intent.action.yimultiscreen.HOME", home.action)
        assertEquals("intent.action.yimultiscreen.DOCUMENT", home.getStringExtra("startAction"))
        assertTrue(alone.isFinishing)

        val tv = StandInTv(0, 0, "Meeting Room TV", 9, 0).also { tv = it }
        System.setProperty("local.ip", "127.0.0.1")
        vm.connect(app, Device2.Sdk9Device("Meeting Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        // The same share intent, once connected, casts directly without starting another activity.
        val activity = Robolectric.buildActivity(DocumentActivity::class.java, send).setup().get()
        idleUntil("the TV showing the copy") { tv.shown().isNotEmpty() }
        // The TV's single shown entry ends with the original file's length, so the copy it fetched
        // has the same size.
        assertTrue(tv.shown().single().endsWith(" " + file.length()))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aDocumentRefusedForTheTvsCastingSwitchOrTheFileShareFlagClosesTheScreenAndReachesNoTv() {
        val tv = StandInTv(0, 0, "Meeting Room TV", 9, 0).also { tv = it }
        System.setProperty("local.ip", "127.0.0.1")
        vm.connect(app, Device2.Sdk9Device("Meeting Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        idleUntil("the TV's casting switch") { AppState.getInstance().castState.value == true }
        val file = pdf()
        // Starts a fresh screen for the file, lets it run, and returns the toast it showed. The
        // screen must be finishing.
        fun refused(): String {
            ShadowToast.reset()
            val activity = Robolectric.buildActivity(DocumentActivity::class.java, document(file)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            return ShadowToast.getTextOfLatestToast().toString()
        }
        val state = AppState.getInstance()
        // The finally restores fileShareLiveData, because AppState is shared across tests and a
        // false flag would refuse later documents.
        try {
            state.castState.value = false
            assertEquals(app.getString(R.string.tv_screen_mirroring_switch_off), refused())
            state.castState.value = true
            state.fileShareLiveData.value = false
            assertEquals(app.getString(R.string.coming_soon), refused())
        } finally {
            state.fileShareLiveData.value = true
        }
        // No 0x4004 packet reaches the TV in 2 s for either refused document.
        assertNull(tv.await(0x4004, 2_000))
    }

    @Test
    fun theTvStatusDecidesWhetherTheScreenStaysOrClosesAndWithWhichMessage() {
        // castState is set first, because a screen opened while the switch is off closes at once,
        // as the last assertion shows.
        AppState.getInstance().castState.value = true
        val file = pdf()
        val url = DocShareViewModel().buildShareUrl(file.path).removeSuffix("&MF")

        // Opens a fresh screen per case, pushes each event and drains the looper after it. It
        // returns whether the screen is finishing and the latest toast, which is null when none
        // was shown.
        fun statusAfter(vararg events: Pair<DeviceEventType, String?>): Pair<Boolean, String?> {
            ShadowToast.reset()
            val activity = open(file).get()
            for (e in events) {
                activity.shareViewModel.selectedItem.value = e
                shadowOf(Looper.getMainLooper()).idle()
            }
            return activity.isFinishing to ShadowToast.getTextOfLatestToast()?.toString()
        }

        // An exit ends the screen only after the document was shown.
        assertEquals(false to null, statusAfter(DeviceEventType.EXIT to url))
        assertEquals(true to app.getString(R.string.share_interrupt),
            statusAfter(DeviceEventType.UPLOAD_SUCCESS to url, DeviceEventType.EXIT to url))
        // Failures end it only for this document's URL.
        assertEquals(false to null, statusAfter(DeviceEventType.DOWNLOAD_FAILURE to "http://127.0.0.1:8087/other.pdf"))
        assertEquals(true to app.getString(R.string.document_share_failed), statusAfter(DeviceEventType.DOWNLOAD_FAILURE to url))
        assertEquals(true to app.getString(R.string.document_parse_failed), statusAfter(DeviceEventType.UPLOAD_FAILURE to url))
        // EXIT_FAILURE for this URL closes the screen without a toast, while DOWNLOAD_SUCCESS
        // keeps it open.
        assertEquals(true to null, statusAfter(DeviceEventType.EXIT_FAILURE to url))
        assertEquals(false to null, statusAfter(DeviceEventType.DOWNLOAD_SUCCESS to url))

        // The TV's casting switch turning off closes the screen with its message.
        val activity = open(file).get()
        // Turning castState off closes a screen that is already open.
        AppState.getInstance().castState.value = false
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.tv_screen_mirroring_switch_off), ShadowToast.getTextOfLatestToast().toString())
        // Opened while the switch is off, it closes at once.
        assertTrue(open(file).get().isFinishing)
    }
}
