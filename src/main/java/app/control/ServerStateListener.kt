/*
 * Reads each incoming packet as JSON and, when its state field is not true, tears down the local
 * session. Teardown clears the saved last device and unregisters the router's receiver from the
 * alive-packet listeners. It then calls stop on router.lock while synchronized on it, clears the
 * shared file-server context, turns off client auto-reconnect and shuts down the client group.
 * Finally it publishes NotConnected. The packet type is ignored.
 */
package app.control

import android.content.Context
import app.command.CommandRouter
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import app.fileserver.AppContextHolder
import com.dravenor.projectorcontrol.MainApplication
import org.json.JSONException
import org.json.JSONObject

class ServerStateListener(private val application: MainApplication) : PacketListener {
    override fun onPacket(
        type: Int,
        data: ByteArray
    ) {
        try {
            //如果收到tv断开的广播停止本地服务
            val result = String(data)
            val jo = JSONObject(result)
            // optBoolean gives false when the key is absent, so a packet without a state field
            // also triggers teardown.
            if (!jo.optBoolean("state")) {
                application.getSharedPreferences("connected_device", Context.MODE_PRIVATE).edit()
                    .putString("last_device", "")
                    .apply()
                val router = CommandRouter.SingletonHolder.instance
                val listener = router.receiver
                val listeners = AlivePacketSender.listeners
                if (listeners.contains(listener)) {
                    listeners.remove(listener)
                }
                val server = router.lock
                System.err.println("Stop server.")
                synchronized(server) {
                    server.stop()
                }
                AppContextHolder.context = null
                AppContextHolder.rootPath = null
                val client = AlivePacketSender.client
                if (client != null) {
                    // Auto-reconnect is switched off before the group shuts down.
                    client.reconnectHandler.autoReconnect = false
                    client.group.shutdownGracefully()
                }
                // Set last, so observers see NotConnected only after the steps above have run.
                AlivePacketSender.connectionState.value = DeviceState.NotConnected.DEFAULT
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
