package ui.tabbar

import app.compose.GlUtils.showShortToastRes
import android.content.Context
import androidx.compose.runtime.State
import app.network.AppState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

internal class ChangeStateClickAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val onChangeState: () -> Unit
) : () -> Unit {
    /**
     * onChangeState runs only outside remote mode, inside runIfConnected, and only when
     * the remote-controller flag is true. null counts as not ready.
     */
    override fun invoke() {
        if (remoteState.value) {
            showShortToastRes(context, R.string.i0)
        } else {
            model.runIfConnected {
                if (AppState.Holder.INSTANCE.remoteControllerLiveData.value == true) {
                    onChangeState()
                } else {
                    showShortToastRes(context, R.string.bj)
                }
            }
        }
    }
}
