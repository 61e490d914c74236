package app.ui2

import androidx.lifecycle.viewModelScope
import app.device.model.KeyCode
import app.network.AppState
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.launch
import evnorio.RemoteKey

class FunctionalTapAction(private val model: SmartControlViewModel,private val key: RemoteKey): () -> Unit {
    override operator fun invoke() {
        // Sending runs in a coroutine on launchContext, so the tap returns at once.
        model.viewModelScope.launch(model.launchContext) {
            when (key) {
                RemoteKey.Menu -> model.connectionRegistry.send(KeyCode.Menu)
                RemoteKey.Home -> model.connectionRegistry.send(KeyCode.Home)
                RemoteKey.Back -> model.connectionRegistry.send(KeyCode.Back)
                RemoteKey.MinusVolume -> model.connectionRegistry.send(KeyCode.MinusVolume)
                RemoteKey.PlusVolume -> model.connectionRegistry.send(KeyCode.PlusVolume)
                RemoteKey.Source -> model.connectionRegistry.send(KeyCode.Source)
                // The dynamic key value is read from AppState when the coroutine runs.
                RemoteKey.More -> model.connectionRegistry.send(
                    KeyCode.DynamicKey(AppState.appState.keyValue)
                )
                else -> throw IllegalArgumentException()
            }
        }
    }
}
