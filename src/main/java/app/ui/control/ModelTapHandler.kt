/*
 * Ignores the tap position and sets the view model's UI state to BackPressed.
 */
package app.ui.control

import androidx.compose.ui.geometry.Offset
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel

class ModelTapHandler(private val model: SmartControlViewModel) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = model.setUiState(ControlState.BackPressed)
}
