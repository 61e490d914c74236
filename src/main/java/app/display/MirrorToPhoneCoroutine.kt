/*
 * Watches the shared connection state and shows a LandscapeFailDialog each time a NotConnected
 * state is collected.
 */
package app.display

import android.util.Log
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import com.selnolix.common.view.LandscapeFailDialog
import com.dravenor.projectorcontrol.page.ScreenControlActivity

class MirrorToPhoneCoroutine(private val activity: ScreenControlActivity) {

    suspend fun run() {
        // collect suspends until the flow completes or the caller's coroutine is cancelled.
        AlivePacketSender.connectionState.collect { connectState ->
            Log.d(activity.TAG, "connectState=${connectState}")
            if (connectState is DeviceState.NotConnected) {
                val dialog: LandscapeFailDialog = LandscapeFailDialog()
                dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
            }
        }
    }
}
