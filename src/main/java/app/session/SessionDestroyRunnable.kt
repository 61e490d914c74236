package app.session

import android.content.Context
import app.compose.GlUtils
import app.milenor.ScreenShareManager
import com.selnolix.tool.R
import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage

/**
 * Posted when the relay ends the share's cast session: a session ended for running out of time
 * shows the time-over message; the share stops either way. [kind] is the case of the merged
 * lambda; this is its only one.
 */
class SessionDestroyRunnable(
    private val manager: ScreenShareManager,
    private val reason: CastSessionMessage.SessionDestroyReason?,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (reason == CastSessionMessage.SessionDestroyReason.TIME_OVER) {
            GlUtils.showShortToastRes(context, R.string.msg_reason_time_over_mirror_to_device)
        }
        manager.stopSharing()
    }
}
