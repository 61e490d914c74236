package ui.tabbar

import app.compose.GlUtils.showShortToastRes
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.network.AppState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

/**
 * Same remote guard as WifiTapAction, then the media-share checks inside runIfConnected.
 */
internal class CastTapAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val castState: State<Boolean>,
    private val castOnlyState: State<Boolean>,
) : () -> Unit {

    override fun invoke() {

        if (remoteState.value) {
            showShortToastRes(context, R.string.i0)
            return
        }

        model.runIfConnected {
            // A null flag counts as disabled and falls through to the disabled toast.
            if (AppState.Holder.INSTANCE.imageShareLiveData.value == true) {
                // Checks run in order: castState false toasts first, then castOnlyState true. The
                // directory picker opens only when castState is true and castOnlyState is false.
                if (!castState.value) {
                    showShortToastRes(context, R.string.b7)
                    return@runIfConnected
                }

                if (castOnlyState.value) {
                    showShortToastRes(context, R.string.jd)
                    return@runIfConnected
                }

                val intent = Intent().setClassName(context, SELECT_DIR_ACTIVITY).apply {
                    // The picker is started with shareType 0 and refreshScreen false.
                    putExtra("shareType", 0)
                    putExtra("refreshScreen", false)
                }
                context.startActivity(intent)
            } else {
                showShortToastRes(context, R.string.bj)
            }
        }
    }
}
