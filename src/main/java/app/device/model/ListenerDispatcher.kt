/*
 * Handler callback that passes each message's what and byte payload to every registered packet
 * listener.
 */
package app.device.model

import android.os.Handler
import android.os.Message

object ListenerDispatcher: Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        AlivePacketSender.listeners.forEach {
            it.onPacket(msg.what, msg.obj as ByteArray)
        }
        return true
    }
}
