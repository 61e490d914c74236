/*
 * Reacts to each device search result by checking connectivity and, when disconnected, connecting
 * to the found device whose MAC address matches the one saved in shared preferences.
 */
package app.ui.control

import android.content.Context
import android.util.Log
import androidx.compose.runtime.State
import com.google.gson.Gson
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.device.model.DeviceState
import app.device.model.SearchState
import ui.tabbar.TvDeviceSp

class DeviceSearchCollector(
    private val context: Context,
    private val state: State<DeviceState>,
    private val model: SmartControlViewModel,
) : FlowCollector<SearchState> {

    override suspend fun emit(value: SearchState) {
        Log.d("SearchTrace", "collect: $value")

        // While not connected, reconnect to the last used device as soon as the search finds it
        if (state.unwrapConnectivityStatus is DeviceState.NotConnected) {
            val sp = context.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
            val json = sp.getString("last_device", "")

            // If no device was stored, this emission ends without connecting.
            val device = json?.let { Gson().fromJson(it, TvDeviceSp::class.java) } ?: return
            // Only searching and complete states carry a device list; any other state gives null,
            // so no connection is attempted.
            val target = when (value) {
                is SearchState.SearchingState -> value.devices
                is SearchState.CompleteState -> value.devices
                else -> null
            }?.firstOrNull { it.macAddress == device.macAddress }

            target?.let {
                // The first listed device with the saved MAC address is connected, with
                // isActiveDisconnect passed as true.
                model.connect(context, it, isActiveDisconnect = true)
            }
        }
    }
}
