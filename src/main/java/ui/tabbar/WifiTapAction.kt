/*
 * Handles a tap that opens ScreenShotActivity. It follows CastTapAction's pattern: the remote-mode
 * toast comes first, then a check inside model.runIfConnected. Here only the shared image-capture
 * flag is checked, with no cast-state gates.
 */
package ui.tabbar

import app.compose.GlUtils.showShortToastRes
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.network.AppState
import com.selnolix.tool.image.capture.ScreenShotActivity
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

internal class WifiTapAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
) : () -> Unit {

    override fun invoke() {

        if (remoteState.value) {
            showShortToastRes(context, R.string.i0)
            return
        }

        model.runIfConnected {
            // Comparing with true makes a null or false capture flag show the bj toast instead of
            // opening the screen.
            if (AppState.Holder.INSTANCE.imageCaptureLiveData.value == true) {
                val intent = Intent(context, ScreenShotActivity::class.java)
                context.startActivity(intent)
            } else {
                showShortToastRes(context, R.string.bj)
            }
        }
    }
}
