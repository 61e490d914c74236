package app.device.model

import datagram.ReceivedPacket
import java.net.InetSocketAddress
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceKtTest {

    private fun reply(version: Int, text: String) =
        ReceivedPacket(InetSocketAddress("127.0.0.1", 8000), ReceivedPacket.Body(version, text))

    @Test
    fun aReplyIsReadAsJsonAboveVersion8AndAsNameAndSerialOtherwise() {
        val json = """{"device":{"devName":"TV","platform":"p"},"encodeData":{"macAddress":"m","serialNumber":"s","tcpPort":9001,"udpPort":9000}}"""
        assertEquals(Device2.Sdk9Device("TV", "127.0.0.1", "m", "p", "s", 9001, 9000), reply(9, json).parseDevice())
        assertEquals(Device2.Sdk8Device("Old TV", "127.0.0.1", "SN1"), reply(8, "Old TV&SN1&x").parseDevice())
        // A JSON reply without encodeData and a text reply without "&" are refused.
        assertThrows(JSONException::class.java) { reply(9, """{"device":{"devName":"TV","platform":"p"}}""").parseDevice() }
        assertThrows(IndexOutOfBoundsException::class.java) { reply(8, "Old TV").parseDevice() }
    }
}
