/*
 * Single-method callback that receives a message code and its raw packet bytes.
 */
package app.device.model

fun interface PacketListener {
    fun onPacket(what: Int, packet: ByteArray)
}
