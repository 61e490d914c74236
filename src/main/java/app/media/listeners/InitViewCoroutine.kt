/*
 * Shows a connection-failure dialog whenever AlivePacketSender reports NotConnected while
 * SelectDirActivity is at least started.
 */
package app.media.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.media.ui.SelectDirActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * This suspends until the activity is destroyed. Collection restarts each time the lifecycle
 * reaches STARTED.
 */
suspend fun initViewCoroutine(activity: SelectDirActivity) {
    // Collection is cancelled when the lifecycle drops below STARTED, so no dialog is shown while
    // the activity is stopped.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        AlivePacketSender.connectionState.collect(ConnectFailCollector(activity))
    }
}


/**
 * Ignores Connected and Connecting. Each NotConnected value it receives creates and shows a new
 * ConnectFailDialog under the tag "ConnectFailDialog".
 */
private class ConnectFailCollector(private val activity: SelectDirActivity) :
    FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        when (value) {
            is DeviceState.Connected -> {}
            is DeviceState.Connecting -> {}
            is DeviceState.NotConnected -> {
                ConnectFailDialog().show(
                    activity.supportFragmentManager,
                    "ConnectFailDialog",
                )
            }
        }
    }
}
