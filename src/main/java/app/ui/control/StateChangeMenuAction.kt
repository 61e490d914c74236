package app.ui.control

import android.content.Context
import androidx.compose.runtime.State
import app.compose.GlUtils
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R

/**
 * Action Controller for the 'StateChange' menu item
 *
 * @property [remoteState] Remote screen sharing status
 * @property [context] The context to show messages with
 * @property [model] The app's view model
 * @property [onChangeState] Changes state
 */
internal class StateChangeMenuAction(
    private val remoteState: State<Boolean>,
    private val context: Context,
    private val model: SmartControlViewModel,
    private val onChangeState: () -> Unit
) : (() -> Unit) {
    /**
     * onChangeState runs only after remote sharing is off, runIfConnected lets it through, and the
     * feature flag is true.
     */
    override fun invoke() {
        if (remoteState.value) {
            GlUtils.showLongToastRes(context, R.string.i0)
        } else {
            model.runIfConnected(StateChangeGuardAction(onChangeState, context))
        }
    }

    /**
     * Action Controller for [StateChangeGuardAction]
     *
     * @property [onChangeState] Changes state
     * @property [context] The context to show messages with
     */
    internal class StateChangeGuardAction(
        private val onChangeState: () -> Unit, private val context: Context
    ) : (() -> Unit) {
        override fun invoke() {
            // Only an exact true runs onChangeState; null is treated as disabled.
            if (AppState.state.stateChangeEnabled.value == true) {
                onChangeState()
            } else {
                GlUtils.showLongToastRes(context, R.string.bj)
            }
        }
    }
}
