package app.ui.control

import androidx.compose.runtime.State
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

/**
 * Action Controller that toggles the menu state
 *
 * @property [model] The app's view model
 * @property [menuState] The current menu state
 */
internal class MenuToggleAction(
    private val model: SmartControlViewModel,
    private val menuState: State<ControlState>,
) : (() -> Unit) {
    /**
     * Same toggle as TabBarMenuTapHandler.MenuToggleTapAction: BackPressed goes to HomeState,
     * anything else goes to BackPressed.
     */
    override fun invoke() {
        if (menuState.value is ControlState.BackPressed) {
            model.setUiState(ControlState.HomeState)

        } else {
            model.setUiState(ControlState.BackPressed)
        }
    }
}
