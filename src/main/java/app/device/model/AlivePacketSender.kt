package app.device.model

import android.os.Handler
import app.net.client.GuardedDispatcher
import app.net.client.PacketTemplate
import app.net.client.TcpClient
import io.netty.buffer.Unpooled
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import protocol.ByteUtils
import protocol.KeyPacket

object AlivePacketSender {
    @JvmField
    val connectionState: MutableStateFlow<DeviceState> = MutableStateFlow(DeviceState.NotConnected.DEFAULT)
    /**
     * Every listener here gets each message through ListenerDispatcher. Copy-on-write: the Netty
     * thread iterates it while screens add and remove their listeners, and ServerStateListener
     * removes one during the dispatch.
     */
    @JvmField
    val listeners: CopyOnWriteArrayList<PacketListener> = CopyOnWriteArrayList()
    var client: TcpClient? = null
    val callback: Handler.Callback = ListenerDispatcher
    var connection: GuardedDispatcher? = null

    fun sendKeyPacket(key: KeyCode) {
        val packet = KeyPacket()
        // toShort keeps only the low 16 bits of the key code.
        packet.key = key.code.toShort()
        // two header shorts followed by the key code
        val buf = ByteArray(6)
        val header = packet.header
        ByteUtils.putShort(header.length, buf, 0)
        ByteUtils.putShort(header.command, buf, 2)
        ByteUtils.putShort(packet.key, buf, 4)
        sendPacket(buf)
    }

    fun sendPacket(packet: ByteArray) {
        // Packets are dropped silently unless connected and a client is set.
        if (connectionState.value is DeviceState.Connected) {
            client?.let {
                // copiedBuffer copies the array, so the caller may reuse it afterwards.
                it.channel.writeAndFlush(Unpooled.copiedBuffer(packet))
                val aliveHandler = it.aliveHandler
                // keep-alive at most once every 5 seconds
                if (System.currentTimeMillis() - aliveHandler.lastSendTime > 5000L) {
                    // The timestamp is updated before sending, so the next alive packet waits
                    // another 5 seconds.
                    aliveHandler.lastSendTime = System.currentTimeMillis()
                    it.channel.writeAndFlush(Unpooled.copiedBuffer(PacketTemplate.payload))
                    println("AlivePacketSender: send alive packet")
                }
            }
        }
    }
}
