/*
 * Compares devices by IP and MAC address, and builds a device from a discovery reply in a form
 * that depends on the body's protocol version.
 */
package app.device.model

import datagram.ReceivedPacket
import org.json.JSONObject

fun Device2.matchesAddress(
    target: Device2,
) = target.ipAddress == ipAddress && target.macAddress == macAddress

/**
 * Makes the same check as matchesAddress, and SearchRepository uses it to replace a device that
 * replies again.
 */
fun Device2.matchesIdentity(
    device: Device2,
) = device.ipAddress == ipAddress && device.macAddress == macAddress

fun ReceivedPacket.parseDevice(): Device2 {
    val address = address.hostString
    // Replies above version 8 carry JSON with device and encodeData objects. A missing key other
    // than macAddress throws JSONException.
    return if (body.version > 8) {
        val obj = JSONObject(body.text!!)
        val device = obj.getJSONObject("device")
        val encodeData = obj.getJSONObject("encodeData")
        Device2.Sdk9Device(
            name = device.getString("devName"),
            ipAddress = address,
            macAddress = if (encodeData.has("macAddress")) encodeData.getString("macAddress") else null,
            platform = device.getString("platform"),
            serialNumber = encodeData.getString("serialNumber"),
            tcpPort = encodeData.getInt("tcpPort"),
            udpPort = encodeData.getInt("udpPort")
        )
    } else {
        // Older replies are "name&serial" text, so "TV&A1" gives name TV with macAddress A1, and
        // text without "&" fails on the second component.
        val (name, serialNumber) = body.text!!.split("&")
        Device2.Sdk8Device(
            name = name,
            ipAddress = address,
            macAddress = serialNumber,
        )
    }
}
