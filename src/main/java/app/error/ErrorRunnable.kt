package app.error

import android.content.Context
import app.compose.GlUtils
import app.milenor.ScreenShareManager
import com.selnolix.tool.R
import com.selnolix.yimultiscreenserver.sdk.util.CastError

/**
 * Posted when the share fails: a relay error shows its message, a source error code the interrupt
 * message; the share stops either way. [kind] is the case of the merged lambda; this is its only
 * one.
 */
class ErrorRunnable(
    private val manager: ScreenShareManager,
    private val error: Any,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (error is CastError) {
            GlUtils.showShortToastText(context, error.msg)
        } else {
            GlUtils.showShortToastRes(context, R.string.share_interrupt)
        }
        manager.stopSharing()
    }
}
