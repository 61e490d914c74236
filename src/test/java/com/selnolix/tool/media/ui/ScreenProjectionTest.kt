package com.selnolix.tool.media.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import com.selnolix.tool.R
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.yimultiscreen.SmartControlViewModel
import java.io.File
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import media.MediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import remote.PlayState
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class ScreenProjectionTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()

    @Before
    fun connect() {
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        // Set before connecting and cleared in tearDown().
        System.setProperty("local.ip", "127.0.0.1")
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
    }

    @After
    fun tearDown() {
        vm.disconnect(context, true)
        tv.close()
        System.clearProperty("local.ip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One MP4 box: a 4-byte big-endian size that counts its own 8-byte header, the 4-character
     * type, then the parts joined in order; box("mdat", ints(0)) is 8 + 4 = 12 bytes.
     */
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { a, b -> a + b }
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    /**
     * Each Int becomes 4 big-endian bytes, so ints(0, 1) is 8 bytes.
     */
    private fun ints(vararg v: Int) = ByteBuffer.allocate(4 * v.size).apply { v.forEach { putInt(it) } }.array()

    /** An MP4 of one 60 s H.263 sample: the phone's player reads its duration, the TV its mvhd. */
    private fun video(name: String): File {
        // A visual sample entry: 6 reserved bytes, data reference index 1, 16 bytes of pre-defined
        // fields, width and height 16 as 16-bit values, then 50 zero bytes for the rest.
        val entry = box("H263", ByteArray(6), byteArrayOf(0, 1), ByteArray(16), byteArrayOf(0, 16, 0, 16), ByteArray(50))
        // mvhd and mdhd use timescale 1000 and duration 60_000, which is 60 s. mvhd's 0x10000 is
        // rate 1.0 in 16.16 fixed point, and tkhd's 16 shl 16 is 16.0. The sample tables describe
        // one 4-byte sample lasting 60_000 ticks, in one chunk at offset.
        fun moov(offset: Int) = box("moov",
            box("mvhd", ints(0, 0, 0, 1000, 60_000, 0x10000), ByteArray(72), ints(2)),
            box("trak",
                box("tkhd", ints(7, 0, 0, 1, 0, 60_000), ByteArray(52), ints(16 shl 16, 16 shl 16)),
                box("mdia",
                    box("mdhd", ints(0, 0, 0, 1000, 60_000, 0)),
                    box("hdlr", ints(0, 0), "vide".toByteArray(), ByteArray(13)),
                    box("minf", box("stbl",
                        box("stsd", ints(0, 1), entry),
                        box("stts", ints(0, 1, 1, 60_000)),
                        box("stsc", ints(0, 1, 1, 1, 1)),
                        box("stsz", ints(0, 4, 1)),
                        box("stco", ints(0, 1, offset)))))))
        // 24 bytes: header, major brand isom, minor version 0x200, compatible brands isom and
        // mp41.
        val ftyp = box("ftyp", "isom".toByteArray(), ints(0x200), "isommp41".toByteArray())
        // The chunk offset is where mdat's payload starts, after ftyp, moov and mdat's 8-byte
        // header. moov(0) has the same size as moov(head) because the offset is a fixed 4 bytes,
        // so it can be measured first.
        val head = ftyp.size + moov(0).size + 8
        return tmp.newFile(name).apply { writeBytes(ftyp + moov(head) + box("mdat", ints(0))) }
    }

    /**
     * The intent holds a one-item list under screenPhoto and screenType 0 for a picture or 1
     * otherwise; setup() brings the activity to resumed, after which the tests wait for tv to
     * play.
     */
    private fun open(file: File, type: MediaType): ScreenActivity {
        val item = MediaInfo(name = file.name, path = file.path, type = type, uri = Uri.fromFile(file))
        val intent = Intent(context, ScreenActivity::class.java)
            .putExtra("screenPhoto", arrayListOf(item))
            .putExtra("screenType", if (type == MediaType.IMAGE) 0 else 1)
        return Robolectric.buildActivity(ScreenActivity::class.java, intent).setup().get()
    }

    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun ScreenActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aVideoPlaysOnTheTvWhichTheScreenFollowsThroughPauseResumeAndSeek() {
        val file = video("clip.mp4")
        // The URL tv must receive: port 8087, the absolute file path, and &MV for a video.
        val url = "http://127.0.0.1:8087${file.path}&MV"
        val screen = open(file, MediaType.VIDEO)
        assertEquals("Video projection", screen.text(R.id.tv_title))
        // playStatus 1 is tv playing the file.
        until { tv.playing == url && tv.playStatus == 1 }
        assertEquals(60_000, tv.playDuration)
        // The TV's position, advancing in its status, reaches the page's clock.
        until { screen.text(R.id.position_text) == "00:02" }
        assertEquals("Stop projecting", screen.text(R.id.tv_screen))

        val button = screen.findViewById<ImageView>(R.id.play_pause_button)!!
        val tip = screen.findViewById<TextView>(R.id.tv_pause_tip)!!
        button.performClick()
        // Pausing sets tv to status 2 and shows the pause tip; resuming returns it to 1 and hides
        // the tip.
        until { tv.playStatus == 2 && tip.visibility == View.VISIBLE }
        assertEquals(PlayState.PLAY_STATE_PAUSE, screen.viewModel.playStateState.value)
        button.performClick()
        until { tv.playStatus == 1 && tip.visibility == View.GONE }

        // Dragging the bar to 99 % seeks the TV to 59.4 s; it plays to the end and exits the video.
        val bar = screen.findViewById<SeekBar>(R.id.progress_bar)!!
        // 99 % of 60_000 ms is 59_400 ms, which the 0x4009 packet carries as a big-endian Int at
        // the start of its body.
        bar.progress = 99
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(59_400, ByteBuffer.wrap(tv.await(0x4009, 5_000)!!.body()).getInt(0))
        // Status 4 at the end brings the bar to 100 and the clock to 01:00.
        until { tv.playStatus == 4 && bar.progress == 100 }
        assertEquals("01:00", screen.text(R.id.position_text))
        assertEquals(PlayState.PLAY_STATE_EXIT, screen.viewModel.playInfoState.value.first)
    }

    @Test
    fun aPictureIsShownOnTheTvAndOnItsPage() {
        val png = tmp.newFile("photo.png")
        // Writes a real 8×8 PNG with ImageIO, which the JVM that Robolectric runs on provides.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png)
        val screen = open(png, MediaType.IMAGE)
        assertEquals("Picture projection", screen.text(R.id.tv_title))
        // A picture's URL ends in &MP.
        until { tv.playing == "http://127.0.0.1:8087${png.path}&MP" && tv.playStatus == 1 }
        until { screen.findViewById<ImageView>(R.id.image)!!.drawable != null }
        assertEquals(PlayState.PLAY_STATE_PLAY, screen.viewModel.playStateState.value)

        // Stopping the projection tells the TV to exit.
        screen.findViewById<ImageView>(R.id.iv_screen)!!.performClick()
        until { tv.playStatus == 4 }
        assertEquals("Start projecting", screen.text(R.id.tv_screen))
    }

    @Test
    fun theStatusValueGivesThePlayStateAndOnlyAVideoUrlEndsTheVideo() {
        val file = video("clip.mp4")
        val url = "http://127.0.0.1:8087${file.path}&MV"
        val screen = open(file, MediaType.VIDEO)
        until { tv.playing == url && tv.playStatus == 1 }
        tv.playStatus = 3 // the stand-in stops reporting; the statuses below come from here
        val model = screen.viewModel
        // A status packet holds status, position in ms and total 60_000 as three big-endian Ints,
        // 12 bytes, then the URL encoded twice. idle() runs whatever the callback posted to the
        // main thread before the asserts.
        fun status(value: Int, time: Int, text: String = url) {
            val encoded = URLEncoder.encode(URLEncoder.encode(text, "UTF-8"), "UTF-8").toByteArray()
            model.dataCallback.onPacket(16386, ByteBuffer.allocate(12).putInt(value).putInt(time).putInt(60_000).array() + encoded)
            shadowOf(Looper.getMainLooper()).idle()
        }
        status(1, 30_000)
        assertEquals(30_000L to 60_000L, model.currentTimeState.value to model.totalTimeState.value)
        assertEquals(url, model.statusState.value.content)
        // Ends on 1 so the checks after the loop start from play.
        val states = listOf(0 to PlayState.PLAY_STATE_ERROR, 2 to PlayState.PLAY_STATE_PAUSE, 3 to PlayState.PLAY_STATE_STOP,
            5 to PlayState.PLAY_STATE_EXIST, 9 to PlayState.PLAY_STATE_EXIST, 1 to PlayState.PLAY_STATE_PLAY)
        for ((value, state) in states) {
            status(value, 45_000)
            assertEquals(state, model.playStateState.value)
        }
        // Only a play status moves the time; a packet shorter than the three fields is dropped.
        assertEquals(45_000L, model.currentTimeState.value)
        model.dataCallback.onPacket(16386, ByteArray(8))
        assertEquals(PlayState.PLAY_STATE_PLAY, model.playStateState.value)

        // The exit of a picture leaves the video page as it is; the exit of this video ends it.
        val bar = screen.findViewById<SeekBar>(R.id.progress_bar)!!
        // dropLast(2) removes MV, so this names the same file as a picture.
        status(4, 45_000, url.dropLast(2) + "MP")
        assertNotEquals(100, bar.progress)
        assertEquals(PlayState.PLAY_STATE_PLAY, model.playInfoState.value.first)
        // Back to play, so the next exit starts from playing.
        status(1, 45_000)
        // A lowercase mv still ends the video, so the suffix match ignores case.
        status(4, 45_000, url.dropLast(2) + "mv")
        assertEquals(100, bar.progress)
        assertEquals(PlayState.PLAY_STATE_EXIT, model.playInfoState.value.first)
    }
}
