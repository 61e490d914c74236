/*
 * Handles the control click entirely inside model.runIfConnected. A Connected device state goes
 * straight to CastWidgets.openScreenControl. In remote mode it opens ScreenControlActivity with
 * protocol remote_p2p, but only once the remote-desk flag is true and ScreenShareManager is
 * neither sharing nor connecting. Unlike CastClickAction and SettingsClickAction, this handler
 * treats remote mode as a working path and does not reject it up front.
 */
package ui.tabbar

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.compose.GlUtils
import app.device.model.DeviceState
import app.network.AppState
import app.milenor.ScreenShareManager
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

internal class ControlClickAction(
    private val model: SmartControlViewModel,
    private val context: Context,
    private val remoteState: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.runIfConnected {
            // Connection is checked first, so a connected device never reaches the remote path; if
            // neither condition holds, the click does nothing.
            if (model.connectionState.value is DeviceState.Connected) {
                CastWidgets.openScreenControl(context)
            } else if (remoteState.value) {
                if (AppState.Holder.INSTANCE.remoteDeskLiveData.value == true) {
                    // An ongoing share is reported before an ongoing connection attempt.
                    if (ScreenShareManager.DeviceStateHolder.manager.isSharing) {
                        GlUtils.showShortToastRes(context, R.string.eb)
                    } else if (ScreenShareManager.DeviceStateHolder.manager.isConnecting) {
                        GlUtils.showShortToastRes(context, R.string.ea)
                    } else {
                        val intentScreenCtrl = Intent(context, ScreenControlActivity::class.java).apply {
                            putExtra("protocol", "remote_p2p");
                        }
                        ContextCompat.startActivity(context, intentScreenCtrl, null)
                    }
                } else {
                    GlUtils.showShortToastRes(context, R.string.bj)
                }
            }
        }
    }
}
