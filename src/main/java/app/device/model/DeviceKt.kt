package app.device.model

import datagram.ReceivedPacket
import org.json.JSONObject

fun Device.matchesAddress(
    target: Device,
) = target.ipAddress == ipAddress && target.macAddress == macAddress

fun Device.matchesIdentity(
    device: Device,
) = device.ipAddress == ipAddress && device.macAddress == macAddress

fun ReceivedPacket.parseDevice(): Device {
    val address = address.hostString
    // Replies above version 8 carry JSON with device and encodeData objects. A missing key throws
    // JSONException.
    return if (body.version > 8) {
        val obj = JSONObject(body.text!!)
        val device = obj.getJSONObject("device")
        val encodeData = obj.getJSONObject("encodeData")
        Device.Sdk9Device(
            name = device.getString("devName"),
            ipAddress = address,
            macAddress = encodeData.getString("macAddress"),
            platform = device.getString("platform"),
            serialNumber = encodeData.getString("serialNumber"),
            tcpPort = encodeData.getInt("tcpPort"),
            udpPort = encodeData.getInt("udpPort")
        )
    } else {
        // Older replies are name&serial. Fewer than two parts throws, and extra parts are ignored.
        val (name, serialNumber) = body.text!!.split("&")
        Device.Sdk8Device(
            name = name,
            ipAddress = address,
            serialNumber = serialNumber,
        )
    }
}
