/*
 * Pairs a device with whether it ever connected and its current state.
 */
package app.ui2

import androidx.compose.runtime.Stable
import app.device.model.Device2
import app.device.model.DeviceState

@Stable
data class DeviceWrapper(val device: Device2, val everConnected: Boolean, val connectState: DeviceState)
