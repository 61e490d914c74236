/*
 * Shows a connection-failure dialog, tagged "ConnectFailDialog", on the activity's fragment
 * manager when a collected device state is NotConnected, and ignores other states.
 */
package app.display

import app.device.model.DeviceState
import com.selnolix.common.view.ConnectFailDialog
import com.dravenor.projectorcontrol.page.SelectDirActivity
import kotlinx.coroutines.flow.FlowCollector

class ConnectFailDialogCollector(private val activity: SelectDirActivity) : FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        // Each NotConnected emission shows a new dialog instance.
        if (value !is DeviceState.Connected && value !is DeviceState.Connecting && value is DeviceState.NotConnected) {
            ConnectFailDialog().apply {
                show(activity.supportFragmentManager, "ConnectFailDialog")
            }
        }
    }
}
