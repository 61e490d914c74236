/*
 * Restores the saved device list from shared preferences into the view model. It then collects
 * connection state with an IntentLauncher, so a pending start action can fire once connected.
 */
package app.ui2

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.selnolix.yimultiscreen.MainActivity
import ui.tabbar.TvDeviceSp

class ConnectedDeviceLoader(private val activity: MainActivity) {
    suspend fun load(){
        val connectedPref = activity.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
        val deviceList = connectedPref.getString("device_list", "")
        Log.d("ConnectedDevice", "deviceList: $deviceList")
        val vm = activity.viewModel()
        // An empty stored string makes Gson return null, so an empty list is emitted instead.
        vm.devices.emit(Gson().fromJson<MutableList<TvDeviceSp>?>(deviceList, DeviceListToken().type) ?: mutableListOf())
        vm.connectionState.collect(IntentLauncher(activity))
    }
}
