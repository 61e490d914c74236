/*
 * Robolectric tests that drive SmartControlViewModel against a StandInTv on localhost, covering
 * UDP discovery, the TCP link's request frames and key sending, and reconnecting after a dropped
 * link. Each test gets a fresh StandInTv and view model. Connection progress is read from the
 * shared AlivePacketSender.connectionState flow through awaitState. tearDown disconnects, closes
 * the TV and drains the main looper, so the next test starts with no link open.
 */
package com.selnolix.yimultiscreen

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.os.Looper
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceInfo2
import app.device.model.DeviceState
import app.device.model.KeyCode
import app.device.model.SearchRepository
import app.device.model.SearchState
import app.network.AppState
import app.wifi.WifiStateProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class SmartControlViewModelTest {
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()
    private val device = Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort())

    /**
     * Blocks until connectionState yields a value that match accepts, and throws once timeout
     * milliseconds pass without one.
     */
    private fun awaitState(timeout: Long, match: (DeviceState) -> Boolean) = runBlocking {
        withTimeout(timeout) { AlivePacketSender.connectionState.first(match) }
    }

    @After
    fun tearDown() {
        // The phone side disconnects before the TV closes, and idling the main looper afterwards
        // runs whatever the disconnect posted.
        vm.disconnect(context, true)
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun refreshFromIdleFindsTheStandInTvAndListsItUnderTheNameItsReplyGives() {
        // search.host and search.port are set to the TV's localhost UDP address before the
        // repository is built and refresh is called.
        System.setProperty("search.host", "127.0.0.1")
        System.setProperty("search.port", tv.udpPort().toString())
        vm.searchRepo = SearchRepository()
        vm.connProvider = WifiStateProvider(context)
        // refresh runs with the Wi-Fi state flow already reporting HasWifi.
        vm.connProvider.wifiStateFlow.value = WifiStateProvider.WifiState.HasWifi("lab")
        vm.refresh()
        // Both waits are bounded at 10 seconds. The listed entries and the final CompleteState
        // must hold the same single device.
        val listed = runBlocking { withTimeout(10_000) { vm.searchDevices().first { it.isNotEmpty() } } }
        val found = runBlocking { withTimeout(10_000) { vm.searchResults.first { it is SearchState.CompleteState } } }
        // The repository is shut down before the asserts, so discovery stops even when an
        // assertion fails.
        vm.searchRepo.shutdown()
        assertEquals("Living Room TV", listed.single().device.name)
        assertEquals(tv.tcpPort(), (listed.single().device as Device2.Sdk9Device).tcpPort)
        assertEquals(listed.single().device, (found as SearchState.CompleteState).devices.single())
        // The query was sent twice and carries the phone's model.
        assertEquals(listOf(DeviceInfo2.model, DeviceInfo2.model), tv.queries())
    }

    @Test
    fun connectingAsksForTheTvInfoAndSendsKeysAsBuilt() {
        vm.connect(context, device)
        awaitState(5_000) { it is DeviceState.Connected }
        // The requests sent on connect, in order, end with the cast state (00 00 62 55); the
        // first packet also brings a keep-alive (00 00 40 01).
        assertNotNull(tv.await(0x6255, 5_000))
        val frames = tv.received()
        assertArrayEquals(byteArrayOf(0, 0, 0x40, 0x01), frames.first { it.command == 0x4001 }.bytes)
        // Once the keep-alive frames are filtered out, only the requests remain, and their order
        // and the fourth one's bytes are checked.
        val requests = frames.filter { it.command != 0x4001 }
        assertEquals(listOf(0x4205, 0x4203, 0x4204, 0x5000, 0x6255), requests.map { it.command })
        assertArrayEquals(byteArrayOf(0, 2, 0x50, 0, 0x50, 0x0E), requests[3].bytes)
        // The device info reply leads to the TV's web API, and a functional key of 0 means 598.
        val deadline = System.currentTimeMillis() + 5_000
        // The HTTP request follows the device info reply on another thread, so the test polls in
        // 20 ms steps for up to 5 seconds before asserting.
        while (tv.httpPaths().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("/info"), tv.httpPaths())
        assertEquals(598, AppState.Holder.INSTANCE.functionalKey)

        CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Up)
        // await returns null when no frame with that command arrives within 5 seconds, so the !!
        // fails the test on a timeout.
        assertArrayEquals(byteArrayOf(0, 2, 0x41, 0x01, 0, 103), tv.await(0x4101, 5_000)!!.bytes)
    }

    @Test
    fun aDroppedLinkIsReconnectedOnceAndGivenUpWhenTheTvIsGone() {
        vm.connect(context, device)
        awaitState(5_000) { it is DeviceState.Connected }
        assertNotNull(tv.await(0x6255, 5_000))
        // After the TV closes its links, the phone must pass through Connecting and then reach
        // Connected again.
        tv.dropLinks()
        awaitState(5_000) { it is DeviceState.Connecting }
        awaitState(10_000) { it is DeviceState.Connected }
        // The stand-in may register the new link a moment after the phone sees it connected.
        val deadline = System.currentTimeMillis() + 5_000
        while (tv.linkCount() != 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // A count of exactly 1 shows the reconnect replaced the old link rather than adding a
        // second one beside it.
        assertEquals(1, tv.linkCount())
        // With the TV gone, the reconnect attempt fails and the state must settle at
        // NotConnected.DEFAULT within 15 seconds.
        tv.close()
        awaitState(15_000) { it == DeviceState.NotConnected.DEFAULT }
    }
}
