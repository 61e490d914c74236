package app.ui.control

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.compose.GlUtils
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.SelectDirActivity

/**
 * Action Controller for the 'ShareVideo' menu item
 *
 * @property [remoteState] Remote screen sharing status
 * @property [context] The context to launch from
 * @property [model] The app's view model
 * @property [castState] Whether casting is active
 */
internal class ShareVideoMenuAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val castState: State<Boolean>
) : (() -> Unit) {
    /**
     * Checks run in order: remote sharing, connection, feature flag, then casting; the first one
     * that fails shows its toast and stops.
     */
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showLongToastRes(context, R.string.i0)
        } else {
            model.runIfConnected(ShareVideoLaunchAction(castState, context))
        }
    }

    /**
     * Action Controller for [ShareVideoLaunchAction]
     *
     * @property [castState] Whether casting is active
     * @property [context] The context to launch from
     */
    internal class ShareVideoLaunchAction(
        private val castState: State<Boolean>,
        private val context: Context
    ) : (() -> Unit) {
        override fun invoke() {
            // Only an exact true enables sharing; null is treated as disabled.
            if (AppState.state.shareVideoEnabled.value == true) {
                // Checked after the feature flag, so a disabled feature reports that even when
                // casting is off.
                if (!castState.value) {
                    GlUtils.showLongToastRes(context, R.string.b7)
                } else {
                    val intent = Intent(context, SelectDirActivity::class.java)
                    // 1 is this action's shareType; SharePhotoMenuAction opens the same activity
                    // with 0.
                    intent.putExtra("shareType", 1)
                    intent.putExtra("refreshScreen", false)
                    context.startActivity(intent)
                }
            } else {
                GlUtils.showLongToastRes(context, R.string.bj)
            }
        }
    }
}
