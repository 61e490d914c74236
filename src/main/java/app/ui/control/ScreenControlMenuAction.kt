package app.ui.control

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.compose.GlUtils
import app.milenor.ScreenShareManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.ScreenControlActivity

/**
 * Action Controller for the 'ScreenControl' menu item
 *
 * @property [remoteState] Remote screen sharing status
 * @property [context] The context to launch from
 * @property [model] The app's view model
 */
internal class ScreenControlMenuAction(
    private val remoteState: State<Boolean>, private val context: Context, private val model: SmartControlViewModel
) : (() -> Unit) {


    /**
     * Remote sharing blocks the action before runIfConnected is even consulted.
     */
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showLongToastRes(context, R.string.i0)
        } else {
            model.runIfConnected(ScreenControlLaunchAction(context))
        }
    }

    /**
     * Action Controller for [ScreenControlLaunchAction]
     *
     * @property [context] The context to launch from
     */
    internal class ScreenControlLaunchAction(
        private val context: Context
    ) : (() -> Unit) {
        override fun invoke() {
            // Casting state is not checked here, unlike screen share; only the feature flag and an
            // ongoing share can block the launch.
            if (AppState.state.screenControlEnabled.value == true) {
                // The same isSharing flag that blocks screen share also blocks screen control.
                if (ScreenShareManager.DeviceStateHolder.featureFlags.isSharing) {
                    GlUtils.showLongToastRes(context, R.string.ea)
                } else {
                    val intent = Intent(context, ScreenControlActivity::class.java)
                    ContextCompat.startActivity(context, intent, null)
                }
            } else {
                GlUtils.showLongToastRes(context, R.string.bj)
            }
        }
    }
}
