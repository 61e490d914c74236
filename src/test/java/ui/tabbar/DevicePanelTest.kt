package ui.tabbar

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.SearchRepository
import app.device.model.SearchState
import app.ui.control.MainTabBar
import app.wifi.WifiStateProvider
import com.google.gson.Gson
import app.wifi.WifiStateProvider.WifiState
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.StandInTv

/** The drop-down device panel as MainContent composes it (MainTabBar), on the stand-in TV. */
@RunWith(RobolectricTestRunner::class)
class DevicePanelTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    // The activity's view model: the one viewModel() gives the panel's composables.
    private val vm by lazy { ViewModelProvider(rule.activity)[SmartControlViewModel::class.java] }

    /** Composes the panel, open, with the given Wi-Fi state. */
    private fun panel(wifi: WifiState) {
        System.setProperty("search.host", "127.0.0.1")
        System.setProperty("search.port", tv.udpPort().toString())
        vm.searchRepo = SearchRepository()
        vm.connProvider = WifiStateProvider(context)
        vm.connProvider.wifiStateFlow.value = wifi
        vm.setUiState(ControlState.HomeState)
        rule.setContent { MainTabBar(model = vm, mainEntryVisibleState = MutableTransitionState(true)) }
    }

    private fun awaitState(match: (DeviceState) -> Boolean) = runBlocking {
        withTimeoutOrNull(10_000) { AlivePacketSender.connectionState.first(match) }
            ?: throw AssertionError("link state ${AlivePacketSender.connectionState.value}")
    }

    /** Waits until the search has completed and the panel has grown to show its list. */
    private fun awaitSearch() {
        runBlocking { withTimeoutOrNull(10_000) { vm.searchResults.first { it is SearchState.CompleteState } } }
            ?: throw AssertionError("search ${vm.searchResults.value}")
        rule.waitForIdle()
    }

    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @After
    fun tearDown() {
        vm.disconnect(context, true)
        runCatching { vm.searchRepo.shutdown() }
        tv.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withWifiThePanelListsTheFoundTvConnectsOnTapAndDisconnects() {
        panel(WifiState.HasWifi("lab"))
        awaitText("kj lab")
        awaitSearch()
        rule.onNodeWithText("Living Room TV").performClick()
        awaitState { it is DeviceState.Connected }
        // The tab bar's title and the list row both show the connected TV; the row has its disconnect pill.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().size == 2 }
        awaitText("c7")
        // The connect saves the TV as the last one after it is connected; the pill then clears it,
        // so no later search connects it again.
        val saved = context.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
        rule.waitUntil(10_000) { !saved.getString("last_device", "").isNullOrEmpty() }
        // The panel settles first: a pill that moves between press and release takes no tap.
        rule.waitForIdle()
        rule.onNodeWithText("c7", useUnmergedTree = true).performClick()
        awaitState { it == DeviceState.NotConnected.DEFAULT }
        awaitText("Tap to fold")
    }

    @Test
    fun theLastTvConnectsWithoutATapOnceFoundAndAnUnknownOrEmptyOneConnectsNothing() {
        val saved = context.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
        fun save(mac: String) = saved.edit().putString("last_device", Gson().toJson(TvDeviceSp("Living Room TV", "127.0.0.1", mac))).commit()
        fun searchAgain() {
            vm.refresh()
            rule.waitUntil(10_000) { vm.searchResults.value is SearchState.SearchingState }
            awaitSearch()
        }
        // A TV this search does not find.
        save("02:00:00:00:00:99")
        panel(WifiState.HasWifi("lab"))
        awaitSearch()
        assertEquals(DeviceState.NotConnected.DEFAULT, AlivePacketSender.connectionState.value)
        save(tv.mac)
        searchAgain()
        rule.waitUntil(10_000) { AlivePacketSender.connectionState.value is DeviceState.Connected }
        // The tab bar's title and the list row show it.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().size == 2 }
        // The disconnect pill empties last_device: the next search connects nothing.
        rule.onNodeWithText("c7", useUnmergedTree = true).performClick()
        rule.waitUntil(10_000) { AlivePacketSender.connectionState.value == DeviceState.NotConnected.DEFAULT }
        searchAgain()
        assertEquals(DeviceState.NotConnected.DEFAULT, AlivePacketSender.connectionState.value)
    }

    @Test
    fun withoutWifiThePanelShowsTheNoWifiPageWhoseButtonOpensTheWifiSettings() {
        panel(WifiState.Disconnected)
        awaitText("hz")
        rule.onNodeWithText("ba").performClick()
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)
    }

    @Test
    fun eachWifiStateStartsOrStopsTheSearchAndOnlyDisconnectedDropsTheLink() {
        panel(WifiState.HasWifi("lab"))
        awaitSearch()
        rule.onNodeWithText("Living Room TV").performClick()
        awaitState { it is DeviceState.Connected }
        // Idle stops the search and keeps the link; Disconnected stops it and drops the link.
        vm.connProvider.wifiStateFlow.value = WifiState.Idle
        rule.waitUntil(10_000) { vm.searchResults.value == SearchState.IdleState }
        assertTrue(AlivePacketSender.connectionState.value is DeviceState.Connected)
        vm.connProvider.wifiStateFlow.value = WifiState.HasWifi("lab")
        rule.waitUntil(10_000) { vm.searchResults.value != SearchState.IdleState }
        vm.connProvider.wifiStateFlow.value = WifiState.Disconnected
        rule.waitUntil(10_000) { AlivePacketSender.connectionState.value == DeviceState.NotConnected.DEFAULT }
        rule.waitUntil(10_000) { vm.searchResults.value == SearchState.IdleState }
    }

    @Test
    fun aPanelDragCollapsesOnlyPastMinus60Dp() {
        val amount = mutableStateOf((-40).dp)
        val dragging = mutableStateOf(true)
        vm.setUiState(ControlState.HomeState)
        DragEndAction(vm, amount, dragging)()
        assertEquals(listOf(0.dp, false, ControlState.HomeState), listOf(amount.value, dragging.value, vm.uiState.value))
        amount.value = (-61).dp
        DragEndAction(vm, amount, dragging)()
        assertEquals(ControlState.Idle, vm.uiState.value)
        // Drag deltas arrive in pixels: 30 px at density 3 add 10 dp.
        DragDeltaUpdater(3f, amount)(30f)
        assertEquals((-51).dp, amount.value)
    }
}
