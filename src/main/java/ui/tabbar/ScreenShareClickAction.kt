/*
 * Handles the screen-share click inside model.runIfConnected. It takes a local branch when the
 * device state is Connected and a remote branch when remote mode is on; if neither holds, the
 * click does nothing. Each branch checks, in order, that cast is enabled, that cast-only is off,
 * that its AppState capability flag is true, and that ScreenShareManager is neither sharing nor
 * connecting, and it shows the toast for the first check that fails. Only when every check passes
 * does it start ScreenShareActivity with that branch's protocol extra.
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
import com.dravenor.projectorcontrol.page.ScreenShareActivity
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

internal class ScreenShareClickAction(
    private val model: SmartControlViewModel,
    private val castState: State<Boolean>,
    private val context: Context,
    private val castOnlyState: State<Boolean>,
    private val remoteState: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.runIfConnected {
            // This branch uses the mirror-to-device flag and protocol "local". The remote branch
            // below repeats the same checks with the remote-mirror flag and "remote_p2p".
            if (model.connectionState.value is DeviceState.Connected) {
                // Cast enabled is tested before cast-only, so with cast off the b7 toast shows
                // whatever the cast-only value is.
                if (!castState.value) {
                    GlUtils.showShortToastRes(context, R.string.b7)
                } else if (castOnlyState.value) {
                    GlUtils.showShortToastRes(context, R.string.jd)
                } else {
                    // A null flag counts as off and falls through to the bj toast, the same toast
                    // the other actions show for a false capability flag.
                    if (AppState.Holder.INSTANCE.mirrorToDeviceLiveData.value == true) {
                        // An active share takes precedence over a connection in progress, so when
                        // both are true the eb toast shows.
                        if (ScreenShareManager.DeviceStateHolder.manager.isSharing) {
                            GlUtils.showShortToastRes(context, R.string.eb)
                        } else if (ScreenShareManager.DeviceStateHolder.manager.isConnecting) {
                            GlUtils.showShortToastRes(context, R.string.ea)
                        } else {
                            val intentScreenShare = Intent(context, ScreenShareActivity::class.java).apply {
                                putExtra("protocol", "local")
                            }
                            ContextCompat.startActivity(context, intentScreenShare, null)
                        }
                    } else {
                        GlUtils.showShortToastRes(context, R.string.bj)
                    }
                }
            } else if (remoteState.value) {
                if (!castState.value) {
                    GlUtils.showShortToastRes(context, R.string.b7)
                } else if (castOnlyState.value) {
                    GlUtils.showShortToastRes(context, R.string.jd)
                } else {
                    if (AppState.Holder.INSTANCE.remoteMirrorLiveData.value == true) {
                        if (ScreenShareManager.DeviceStateHolder.manager.isSharing) {
                            GlUtils.showShortToastRes(context, R.string.eb)
                        } else if (ScreenShareManager.DeviceStateHolder.manager.isConnecting) {
                            GlUtils.showShortToastRes(context, R.string.ea)
                        } else {
                            val intentScreenShare = Intent(context, ScreenShareActivity::class.java).apply {
                                putExtra("protocol", "remote_p2p")
                            }
                            ContextCompat.startActivity(context, intentScreenShare, null)
                        }
                    } else {
                        GlUtils.showShortToastRes(context, R.string.bj)
                    }
                }
            }
        }
    }
}
