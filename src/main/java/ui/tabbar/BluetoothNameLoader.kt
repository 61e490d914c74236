/*
 * When given true, copies the default Bluetooth adapter's name into DeviceInfo2.model; false, a
 * missing adapter or a null name leaves it unchanged.
 */
package ui.tabbar

import android.bluetooth.BluetoothAdapter
import app.device.model.DeviceInfo2

object BluetoothNameLoader : Function1<Boolean, Unit> {
    override fun invoke(lifecycleState: Boolean) {
        if (!lifecycleState) return
        DeviceInfo2.model = BluetoothAdapter.getDefaultAdapter()?.name ?: return
    }
}
