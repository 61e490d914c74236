/*
 * Reacts to the document switch: switching on shows the exceed-times dialog on the UI thread, and
 * in either position a connected device gets a JSON packet carrying the switch state, framed with
 * a 4-byte header.
 */
package app.listeners

import android.util.Log
import app.command.CommandSender
import app.compose.GlUtils
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import com.selnolix.common.view.KKSwitch
import com.selnolix.tool.file.DocumentActivity
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class DocumentSwitchListener(
    val activity: DocumentActivity,
) : KKSwitch.OnCheckedChangeListener {
    override fun onCheckedChanged(
        kks: KKSwitch?,
        isChecked: Boolean,
    ) {
        Log.d(activity.logTag, "onCheckedChanged: $isChecked")
        if (isChecked) {
            activity.runOnUiThread {
                GlUtils.showExceedTimesDialog(activity, {}, {})
            }
        }
        val sender = CommandSender.SingletonHolder.instance
        // Refreshes the sender's connectState from the live connection state before checking it,
        // so a stale value left on the singleton is not the one tested.
        sender.connectState = AlivePacketSender.connectionState.value
        if (sender.connectState is DeviceState.Connected) {
            Log.d("SendDataImpl", "sendOnlyCurrentCast")
            val json = JSONObject()
            try {
                json.put("state", isChecked)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val bytes = json.toString().toByteArray(StandardCharsets.UTF_8)
            val length = bytes.size
            // For {"state":true} the body is 14 bytes, so the packet is 18 bytes with packet[0] =
            // 0 and packet[1] = 14; false gives a 15-byte body and a 19-byte packet.
            val packet = ByteArray(length + 4)
            System.arraycopy(bytes, 0, packet, 4, bytes.size)
            // Header: body length in two bytes, then the two type bytes
            packet[0] = (length shr 8).toByte()
            packet[1] = length.toByte()
            packet[2] = 98.toByte()
            // toByte keeps only the low 8 bits, so this byte holds 86.
            packet[3] = 25174.toByte()
            AlivePacketSender.sendPacket(packet)
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected")
        }
    }
}
