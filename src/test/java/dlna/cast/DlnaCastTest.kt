package dlna.cast

import android.net.Uri
import android.os.Looper
import app.device.model.Device2
import app.fileserver.StaticFileHttpServer
import java.io.StringReader
import java.net.URL
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.jupnp.model.types.UDAServiceType
import org.jupnp.support.model.PositionInfo
import org.jupnp.support.model.TransportInfo
import org.jupnp.support.model.TransportState
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.xml.sax.InputSource
import tv.dlna.StandInRenderer

@RunWith(RobolectricTestRunner::class)
class DlnaCastTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val tv = Device2.Sdk8Device("TV", "127.0.0.1", "02:00:00:00:00:01")

    /**
     * Hands action a callback that completes the future. Only the first completion counts, and if
     * no callback arrives within 15 s, get throws and the test fails.
     */
    private fun <T> await(action: ((T) -> Unit) -> Unit): T {
        val result = CompletableFuture<T>()
        action { result.complete(it) }
        return result.get(15, TimeUnit.SECONDS)
    }

    private fun MediaRenderer.transportState(): TransportState? = await<TransportInfo?> { done ->
        controlPoint.execute(GetTransportInfoCallback(device.findService(UDAServiceType("AVTransport")), this, done))
    }?.currentTransportState

    private fun MediaRenderer.relTime(): String? = await<PositionInfo?> { done ->
        controlPoint.execute(GetPositionInfoCallback(device.findService(UDAServiceType("AVTransport")), this, done))
    }?.relTime

    @Test
    fun castsAFileOfThePhonesServerAndControlsTheRenderer() {
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        // The space and the "&" in the name exercise URL encoding and XML escaping. The 3000 bytes
        // cycle through the byte values.
        val photo = tmp.newFile("photo 1 & 2.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val renderer = StandInRenderer().apply { start() }
        val server = StaticFileHttpServer().apply { start(5000, true) }
        try {
            runBlocking { DlnaRepository.connectAndBuildDevice(tv, 3) }
            // The device described by the TV, with its services, not the bare one asked for.
            assertNotNull(DlnaRepository.devices.value!!.findService(UDAServiceType("AVTransport")))
            val media = DlnaRepository.device!!

            // The URL names the phone's own address; the stand-in TV reaches the phone on loopback.
            val shared = URL(Uri.fromFile(photo).getPath(RuntimeEnvironment.getApplication()))
            assertEquals(8087, shared.port)
            // URL.file keeps the path and any query, so only the host is swapped for loopback.
            val url = "http://127.0.0.1:8087" + shared.file
            assertTrue(await { media.pushMedia(url, 3, it) })
            assertEquals(url, renderer.transport.uri)
            assertTrue(renderer.transport.metadata.contains("<upnp:class>object.item.imageItem</upnp:class>"))
            // The metadata is well-formed XML whose title keeps the name's "&".
            val didl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(renderer.transport.metadata)))
            assertTrue(didl.getElementsByTagName("dc:title").item(0).textContent.contains("&"))
            // The renderer downloaded the whole file from the server, and the type follows from
            // the .jpg name.
            assertEquals(3000L, renderer.transport.fetchedBytes)
            assertEquals("image/jpeg", renderer.transport.fetchedType)
            assertEquals(TransportState.PLAYING, media.transportState())

            assertTrue(await { media.pause(it) })
            assertEquals(TransportState.PAUSED_PLAYBACK, media.transportState())
            assertTrue(await { media.play(it) })
            assertEquals(TransportState.PLAYING, media.transportState())

            // Seek takes no callback, so the position is polled every 100 ms for up to 10 s. The
            // final assert then reports the actual value if it never arrives.
            media.seek("00:01:30")
            val deadline = System.currentTimeMillis() + 10_000
            while (media.relTime() != "00:01:30" && System.currentTimeMillis() < deadline) Thread.sleep(100)
            assertEquals("00:01:30", media.relTime())
        } finally {
            // Stopping in finally frees both servers even when an assertion fails.
            server.stop()
            renderer.stop()
        }
    }

    @Test
    fun pollRepeatsEverySecondUntilCancelled() {
        var polls = 0
        val task = PeriodicTask(1000L) { polls++ }
        task.handler.post(task.runnable)
        // The posted runnable runs at 0, then reposts itself at 1000 and 2000 ms. The run at 3000
        // ms lies past 2500, so the count is 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(3, polls)
        task.cancel()
        // After cancel, three more seconds bring no further runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(3, polls)
    }

    @Test
    fun noRendererLeavesNoDevice() {
        // With a second argument of 0, the connect ends without building a device.
        runBlocking { DlnaRepository.connectAndBuildDevice(tv, 0) }
        assertNull(DlnaRepository.device)
    }
}
