package app.ui.control

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.compose.GlUtils
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.ScreenShotActivity

/**
 * Action Controller for [ScreenShotMenuAction]
 *
 * @property [remoteState] Remote screen sharing status
 * @property [context] The context to launch from
 * @property [model] The app's view model
 */
internal class ScreenShotMenuAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel
) : (() -> Unit) {
    override fun invoke() {
        // While remote sharing is on, the action is refused with a toast before the connection is
        // checked.
        if (remoteState.value) {
            GlUtils.showLongToastRes(context, R.string.i0)
        } else {
            // The launch is wrapped so it only goes through runIfConnected, never started directly
            // from here.
            model.runIfConnected(ScreenShotLaunchAction(context))
        }
    }

    /**
     * Action Controller for [ScreenShotLaunchAction]
     *
     * @property [context] The context to launch from
     */
    internal class ScreenShotLaunchAction(private val context: Context) : (() -> Unit) {
        override fun invoke() {
            // Only an exact true enables this; a null flag shows the same toast as false.
            if (AppState.state.screenShotEnabled.value == true) {
                val intent = Intent(context, ScreenShotActivity::class.java)
                context.startActivity(intent)
            } else {
                GlUtils.showLongToastRes(context, R.string.bj)
            }
        }
    }
}
