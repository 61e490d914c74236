package app.milenor

import app.compose.GlUtils.showShortToastRes
import com.selnolix.tool.R

/**
 * A false result shows the enable toast; otherwise a limit of zero or less shows the limit toast.
 * The share stops in every case.
 */
class MirrorLimitCallback(private val manager: ScreenShareManager): Function2<Boolean, Int, Unit> {

    override fun invoke(result: Boolean, limit: Int) {
        when {
            !result -> {
                // Requires manager.context to be non-null, or this throws.
                showShortToastRes(manager.context!!, R.string.remote_cast_enable)
            }
            limit <= 0 -> {
                showShortToastRes(manager.context!!, R.string.msg_reason_limit_mirror_to_device)
            }
        }
        manager.stopSharing()
    }

}
