/*
 * Restores the saved device list from private preferences into the view model, then watches the
 * connection state and launches a pending action intent when a Connected state arrives. load is an
 * extension on MainActivity, so it reads preferences and the view model through that activity. Its
 * final collect suspends until the connection state flow completes, so code after load in the same
 * coroutine waits that long. The collector reads the activity's startAction and filePath fields
 * and clears them once the intent is sent.
 */
package app.control

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.device.model.DeviceState
import app.function.TypeCapture
import com.google.gson.Gson
import com.dravenor.projectorcontrol.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import ui.tabbar.TvDeviceSp

class DeviceListLoader {

    suspend fun MainActivity.load() {
        val connectedDevice = getSharedPreferences("connected_device", Context.MODE_PRIVATE)
        val deviceList = connectedDevice.getString("device_list", "")
        Log.d("ConnectedDevice", "deviceList: $deviceList")

        getViewModel().devices.emit(
            deviceList?.let {
                // Gson returns null for an empty string, so a missing or empty saved list becomes
                // an empty mutable list instead.
                Gson().fromJson<List<TvDeviceSp>>(it, DeviceListTypeToken().type) ?: mutableListOf()
            } ?: mutableListOf()
        )

        getViewModel().getConnectionState().collect(ActionCollector(this))
    }

    /**
     * Its type value gives Gson the generic List<TvDeviceSp> type.
     */
    private class DeviceListTypeToken : TypeCapture<List<TvDeviceSp>>()

    private class ActionCollector(private val activity: MainActivity) :
        FlowCollector<DeviceState>
    {
        override suspend fun emit(state: DeviceState) {
            if (state is DeviceState.Connected) {
                Log.d(activity.TAG, "startAction=${activity.startAction} filePath=${activity.filePath}")
                // With no pending action, a Connected state does nothing.
                if (!TextUtils.isEmpty(activity.startAction)) {
                    val intent = Intent(activity.startAction)
                    intent.setPackage(activity.applicationContext.packageName)
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.putExtra("filePath", activity.filePath)
                    activity.startActivity(intent)
                    // Clearing both fields makes the intent fire once, even if Connected is
                    // emitted again later.
                    activity.startAction = null
                    activity.filePath = null
                }
            }
        }
    }
}
