package app.connection

import android.content.Context
import app.compose.GlUtils
import app.milenor.ScreenShareManager
import com.selnolix.tool.R

/**
 * Posted when the relay loses the display or this phone: [kind] 0 is the display gone offline,
 * 5 this phone disconnected from the relay, 8 the display disconnected. Each shows its message and
 * stops the share.
 */
class DisconnectRunnable(
    private val context: Context,
    private val manager: ScreenShareManager,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) {
            GlUtils.showShortToastRes(context, R.string.remote_device_offline)
        } else {
            GlUtils.showShortToastRes(context, R.string.remote_device_disconnected)
        }
        manager.stopSharing()
    }
}
