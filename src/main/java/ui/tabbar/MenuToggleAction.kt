/*
 * Flips the UI state on each call: from BackPressed back to HomeState, and from any other state to
 * BackPressed.
 */
package ui.tabbar

import androidx.compose.runtime.State
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

class MenuToggleAction(
    private val model: SmartControlViewModel,
    private val menu: State<ControlState>
) : () -> Unit {
    override fun invoke() {
        // Reads menu when invoked, not when built, so the latest state picks the branch.
        if (menu.value is ControlState.BackPressed) {
            model.setUiState(ControlState.HomeState)
        } else {
            model.setUiState(ControlState.BackPressed)
        }
    }
}
