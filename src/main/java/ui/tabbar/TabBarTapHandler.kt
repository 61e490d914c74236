/*
 * Turns each tap in a pointer input scope into the same BackPressed/HomeState toggle that
 * MenuToggleAction performs.
 */
package ui.tabbar

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

suspend fun PointerInputScope.TabBarTapHandler(
    model: SmartControlViewModel,
    menu: State<ControlState>
) {
    // detectTapGestures keeps handling taps until its coroutine is cancelled, so this call does
    // not return normally.
    detectTapGestures(onTap = {
        if (menu.value is ControlState.BackPressed) {
            model.setUiState(ControlState.HomeState)
        } else {
            model.setUiState(ControlState.BackPressed)
        }
    })
}
