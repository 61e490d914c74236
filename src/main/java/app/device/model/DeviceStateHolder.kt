/*
 * Holds the current key source as a state flow that starts at BluetoothKeySource.
 */
package app.device.model

import kotlinx.coroutines.flow.MutableStateFlow

object DeviceStateHolder {
    val stateFlow = MutableStateFlow<KeySource>(KeySource.BluetoothKeySource)

    fun setState(source: KeySource) {
        stateFlow.value = source
    }
}
