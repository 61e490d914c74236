/*
 * Handles the settings click. In remote mode it shows a toast; otherwise it calls
 * CastWidgets.openScreenControl inside model.runIfConnected, the same opener that
 * ControlClickAction uses for a connected device.
 */
package ui.tabbar

import android.content.Context
import androidx.compose.runtime.State
import app.compose.GlUtils
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

internal class SettingsClickAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel
) : () -> Unit {
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showShortToastRes(context, R.string.i0)
        } else {
            model.runIfConnected { CastWidgets.openScreenControl(context) }
        }
    }
}
