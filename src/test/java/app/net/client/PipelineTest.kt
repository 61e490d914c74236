/*
 * Drives the TCP client's Netty handlers through EmbeddedChannel without a socket: the decoder and
 * filter that split inbound bytes into frames, the alive handler's reaction to idle events, and
 * the reconnect handler's one delayed retry. Frames that pass reach the Handler.Callback,
 * reconnect steps reach the recorder, and retries reach the Timer, which only notes their delay.
 */
package app.net.client

import android.os.Handler
import android.os.Message
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import io.netty.handler.timeout.IdleStateEvent
import io.netty.util.Timeout
import io.netty.util.Timer
import io.netty.util.TimerTask
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipelineTest {
    /**
     * Each message the pipeline hands to the callback, as its what and its obj; the cast throws if
     * obj is anything but a ByteArray.
     */
    private val messages = mutableListOf<Pair<Int, ByteArray>>()
    private val dispatched = mutableListOf<Int>()
    private val delays = mutableListOf<Long>()
    private val callback = Handler.Callback { msg: Message -> messages += msg.what to (msg.obj as ByteArray); true }
    private val recorder = object : GuardedDispatcher() {
        override fun onDispatch(value: Int) { dispatched += value }
    }
    /**
     * Schedules nothing and returns null, noting only each delay, truncated to whole seconds.
     */
    private val timer = object : Timer {
        override fun newTimeout(task: TimerTask, delay: Long, unit: TimeUnit): Timeout? {
            delays += unit.toSeconds(delay); return null
        }
        override fun stop() = emptySet<Timeout>()
    }
    private val client = TcpClient()
    private val handler = ClientReconnectHandler(client, client.bootstrap, timer, 1, "127.0.0.1", recorder, callback)

    /**
     * Lays a frame out as a zero byte, the body length in one byte, the command in two bytes high
     * first, then the body; frame(0x4205, '{', '}') is 00 02 42 05 7B 7D.
     */
    private fun frame(command: Int, vararg body: Byte) =
        byteArrayOf(0, body.size.toByte(), (command shr 8).toByte(), command.toByte(), *body)

    @Test
    fun framesAreSplitDroppingKeepAlivesAndShortFrames() {
        // The frame decoder, the filter and the message handler, as the link installs them.
        val ch = EmbeddedChannel(*handler.createHandlers().drop(3).toTypedArray())
        // Fourteen bytes: an empty 4-byte 0x4001 frame, a 6-byte 0x4205 frame carrying {}, and an
        // empty 4-byte 0xE255 frame.
        val bytes = frame(0x4001) + frame(0x4205, '{'.code.toByte(), '}'.code.toByte()) + frame(0xE255)
        // Arriving in two pieces, cut inside the second frame.
        ch.writeInbound(Unpooled.wrappedBuffer(bytes.copyOfRange(0, 6)))
        ch.writeInbound(Unpooled.wrappedBuffer(bytes.copyOfRange(6, bytes.size)))
        // The 0x4001 frame is dropped; it has the same bytes the alive handler writes when the
        // writer is idle. Each remaining command becomes the message's what.
        assertEquals(listOf(0x4205, 0xE255), messages.map { it.first })
        assertArrayEquals("{}".toByteArray(), messages[0].second)
        assertEquals(0, messages[1].second.size)
        // Less than a header never gets past the filter.
        val filter = EmbeddedChannel(PacketFilterDecoder())
        filter.writeInbound(Unpooled.wrappedBuffer(byteArrayOf(0, 0, 0x42)))
        assertNull(filter.readInbound<ByteBuf>())
        client.group.shutdownGracefully()
    }

    @Test
    fun idleWriterSendsKeepAliveAndIdleReaderCloses() {
        val ch = EmbeddedChannel(client.aliveHandler)
        // Fires the event as IdleStateHandler would after its timeout, so nothing waits in real
        // time.
        ch.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_WRITER_IDLE_STATE_EVENT)
        val out = ch.readOutbound<ByteBuf>()
        val sent = ByteArray(out.readableBytes()).also { out.readBytes(it) }
        assertArrayEquals(byteArrayOf(0, 0, 0x40, 0x01), sent)
        assertTrue(client.aliveHandler.lastSendTime > 0)
        ch.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_READER_IDLE_STATE_EVENT)
        assertFalse(ch.isOpen)
        client.group.shutdownGracefully()
    }

    @Test
    fun aDroppedLinkIsRetriedOnceAfterFiveSecondsUnlessReconnectIsOff() {
        val ch = EmbeddedChannel(handler)
        // Captured before closing so channelInactive can be called again below on the same
        // context.
        val ctx = ch.pipeline().context(handler)
        ch.close()
        assertEquals(listOf(2, 1), dispatched)
        assertEquals(listOf(5L), delays)
        // The attempt is used up until the link is active again.
        handler.channelInactive(ctx)
        assertEquals(listOf(2, 1), dispatched)
        // Registering the same handler on a new channel makes its link active again.
        val ch2 = EmbeddedChannel(handler)
        handler.autoReconnect = false
        ch2.close()
        // With reconnect off, only the 2 step is dispatched and no delay is requested.
        assertEquals(listOf(2, 1, 2), dispatched)
        assertEquals(listOf(5L), delays)
        client.group.shutdownGracefully()
    }
}
