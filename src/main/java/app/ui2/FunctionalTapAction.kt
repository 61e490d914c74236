/*
 * Click handler that maps a remote key to its key code and sends it through the connection
 * registry from a coroutine in the view model's scope. Any key without a branch throws
 * IllegalArgumentException inside that coroutine, not at invoke.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import app.device.model.KeyCode
import app.network.AppState
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.launch
import evnorio.RemoteKey

class FunctionalTapAction(private val model: SmartControlViewModel,private val key: RemoteKey): () -> Unit {
    override operator fun invoke() {
        model.viewModelScope.launch(model.launchContext) {
            when (key) {
                RemoteKey.Menu -> model.connectionRegistry.sendKeyPacket(KeyCode.Menu)
                RemoteKey.Home -> model.connectionRegistry.sendKeyPacket(KeyCode.Home)
                RemoteKey.Back -> model.connectionRegistry.sendKeyPacket(KeyCode.Back)
                RemoteKey.MinusVolume -> model.connectionRegistry.sendKeyPacket(KeyCode.MinusVolume)
                RemoteKey.PlusVolume -> model.connectionRegistry.sendKeyPacket(KeyCode.PlusVolume)
                RemoteKey.Source -> model.connectionRegistry.sendKeyPacket(KeyCode.Source)
                // More has no fixed code: it reads the current functional key from AppState when
                // the coroutine runs and sends it as a dynamic key.
                RemoteKey.More -> model.connectionRegistry.sendKeyPacket(
                    KeyCode.DynamicKey(AppState.Holder.INSTANCE.functionalKey)
                )
                else -> throw IllegalArgumentException()
            }
        }
    }
}
