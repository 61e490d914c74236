/*
 * Toggles the control menu on each tap. invoke installs a tap detector in the given
 * PointerInputScope, and its onTap is a MenuToggleTapAction that shares this handler's view model
 * and menu state.
 */
package app.ui.control

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

internal class TabBarMenuTapHandler(
    private val model: SmartControlViewModel,
    private val menuState: State<ControlState>,
) : (suspend (PointerInputScope) -> Unit) {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures suspends while the pointer input scope is active, so this call does
        // not return between taps.
        scope.detectTapGestures(onTap = MenuToggleTapAction(model, menuState))
    }


    /**
     * Action Controller for [MenuToggleTapAction]
     *
     * @property [model] The app's view model
     * @property [menuState] The current menu state
     */
    internal class MenuToggleTapAction(
        private val model: SmartControlViewModel,
        private val menuState: State<ControlState>,
    ) : (Offset) -> Unit {
        override fun invoke(offset: Offset) {
            // The state is read at the moment of the tap, and the offset is ignored. BackPressed
            // switches to HomeState, and any other state switches to BackPressed.
            if (menuState.value is ControlState.BackPressed) {
                model.setUiState(ControlState.HomeState)

            } else {
                model.setUiState(ControlState.BackPressed)
            }
        }
    }


}
