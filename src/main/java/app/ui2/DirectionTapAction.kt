/*
 * Click handler that maps each D-pad key to its key code and sends it through the connection
 * registry. Each tap launches its own coroutine in the view model's scope with its launchContext,
 * so invoke returns at once and the send runs there.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import app.device.model.KeyCode
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.launch
import evnorio.DpadKey

class DirectionTapAction(private val model: SmartControlViewModel,private val key: DpadKey): () -> Unit {
    override operator fun invoke() {
        model.viewModelScope.launch(model.launchContext) {
            when (key) {
                DpadKey.Up -> model.connectionRegistry.sendKeyPacket(KeyCode.Up)
                DpadKey.Down -> model.connectionRegistry.sendKeyPacket(KeyCode.Down)
                DpadKey.Left -> model.connectionRegistry.sendKeyPacket(KeyCode.Left)
                DpadKey.Right -> model.connectionRegistry.sendKeyPacket(KeyCode.Right)
                DpadKey.Center -> model.connectionRegistry.sendKeyPacket(KeyCode.Center)
            }
        }
    }
}
