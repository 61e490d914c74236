/*
 * Passes every device connection state from AlivePacketSender to ConnectFailDialogCollector;
 * collect() suspends for as long as collection lasts.
 */
package app.display

import app.device.model.AlivePacketSender
import com.dravenor.projectorcontrol.page.SelectDirActivity

class SelectDirCollectCoroutine(private val activity: SelectDirActivity) {
    suspend fun collect() {
        AlivePacketSender.connectionState.collect(
            ConnectFailDialogCollector(activity)
        )
    }
}
