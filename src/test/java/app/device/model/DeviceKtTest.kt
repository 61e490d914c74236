/*
 * Checks how a TV's discovery reply becomes a device, once through a real search against a
 * StandInTv answering with SDK version 8, and once by handing parseDevice ready-made replies, both
 * well-formed and incomplete.
 */
package app.device.model

import datagram.ReceivedPacket
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class DeviceKtTest {

    @Test
    fun anOlderTvsReplyArrivesAsNameAndSerial() {
        StandInTv(0, 0, "Old TV", 8, 0).use { tv ->
            System.setProperty("search.host", "127.0.0.1")
            System.setProperty("search.port", tv.udpPort().toString())
            val repo = SearchRepository()
            repo.prepare()
            // Waits at most 10 s for the first CompleteState; on timeout withTimeout throws and
            // the test fails instead of hanging.
            val done = runBlocking { withTimeout(10_000) { repo.stateFlow.first { it is SearchState.CompleteState } } }
            repo.shutdown()
            assertEquals(listOf(Device2.Sdk8Device("Old TV", "127.0.0.1", tv.serial)), (done as SearchState.CompleteState).devices)
        }
    }

    private fun reply(version: Int, text: String) =
        ReceivedPacket(InetSocketAddress("127.0.0.1", 8000), ReceivedPacket.Body(version, text))

    @Test
    fun aNewerTvsReplyWithoutAMacIsTakenAndAnIncompleteOneIsRefusedInBothForms() {
        // The MAC is null because the JSON has none; tcpPort 1 and udpPort 2 come from encodeData.
        assertEquals(Device2.Sdk9Device("TV", "127.0.0.1", null, "p", "s", 1, 2),
            reply(9, """{"device":{"devName":"TV","platform":"p"},"encodeData":{"serialNumber":"s","tcpPort":1,"udpPort":2}}""").parseDevice())
        // Without encodeData the JSON parse throws JSONException.
        assertThrows(JSONException::class.java) { reply(9, """{"device":{"devName":"TV","platform":"p"}}""").parseDevice() }
        // A version-8 body holding only the name is refused with IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException::class.java) { reply(8, "Old TV").parseDevice() }
    }
}
