package app.ui.control

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.compose.GlUtils
import app.milenor.ScreenShareManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.ScreenShareActivity

/**
 * Action Controller for the 'ScreenShare' menu item
 *
 * @property [remoteState] Remote screen sharing status
 * @property [context] The context to launch from
 * @property [model] The app's view model
 * @property [castState] Whether casting is active
 */
internal class ScreenShareMenuAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val castState: State<Boolean>
) : (() -> Unit) {
    /**
     * Remote sharing blocks the action before runIfConnected is even consulted.
     */
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showLongToastRes(context, R.string.i0)
        } else {
            model.runIfConnected(ScreenShareLaunchAction(castState, context))
        }
    }

    /**
     * Action Controller for [ScreenShareLaunchAction]
     *
     * @property [castState] Whether casting is active
     * @property [context] The context to launch from
     */
    internal class ScreenShareLaunchAction(
        private val castState: State<Boolean>,
        private val context: Context
    ) : (() -> Unit) {
        /**
         * Gates in order: feature flag, casting active, no share already running; only when all
         * pass is ScreenShareActivity started.
         */
        override fun invoke() {
            if (AppState.state.screenShareEnabled.value == true) {
                if (!castState.value) {
                    GlUtils.showLongToastRes(context, R.string.b7)
                } else {
                    // A share already in progress blocks a second one, even while casting is
                    // active.
                    if (ScreenShareManager.DeviceStateHolder.featureFlags.isSharing) {
                        GlUtils.showLongToastRes(context, R.string.ea)
                    } else {
                        val intent = Intent(context, ScreenShareActivity::class.java)
                        // Started through ContextCompat with no options bundle, whereas the photo
                        // and video actions call context.startActivity directly.
                        ContextCompat.startActivity(context, intent, null)
                    }
                }
            } else {
                GlUtils.showLongToastRes(context, R.string.bj)
            }
        }
    }
}
