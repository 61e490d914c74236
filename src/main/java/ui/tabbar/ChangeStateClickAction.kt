package ui.tabbar

import android.content.Context
import androidx.compose.runtime.State
import app.compose.GlUtils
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
     * remoteFeatureReady is true. null counts as not ready.
     */
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showShortToastRes(context, R.string.i0)
        } else {
            model.runIfConnected {
                if (AppState.Holder.instance.remoteFeatureReady.value == true) {
                    onChangeState()
                } else {
                    GlUtils.showShortToastRes(context, R.string.bj)
                }
            }
        }
    }
}
