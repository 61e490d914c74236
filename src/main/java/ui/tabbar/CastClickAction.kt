package ui.tabbar

import app.compose.GlUtils.showShortToastRes
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.network.AppState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

/**
 * Checks run in order: remote mode, connection, Wi-Fi, cast allowed, then cast-only. Only the last
 * path opens SelectDirActivity.
 */
internal class CastClickAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val castState: State<Boolean>,
    private val castOnlyState: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Remote mode returns before runIfConnected, so no connection check runs.
        if (remoteState.value) {
            showShortToastRes(context, R.string.i0)
        } else {
            model.runIfConnected {
                // The video-share flag is nullable; null counts as off.
                if (AppState.Holder.INSTANCE.videoShareLiveData.value == true) {
                    if (!castState.value) {
                        showShortToastRes(context, R.string.b7)
                    } else if (castOnlyState.value) {
                        showShortToastRes(context, R.string.jd)
                    } else {
                        val intent = Intent().setClassName(context, SELECT_DIR_ACTIVITY).apply {
                            this.putExtra("shareType", 1)
                            this.putExtra("refreshScreen", false)
                        }
                        context.startActivity(intent)
                    }
                } else {
                    showShortToastRes(context, R.string.bj)
                }
            }
        }
    }
}
