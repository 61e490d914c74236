/*
 * Maps integer connection codes onto the shared connectionState flow: 0 resets it to NotConnected,
 * while 1 and 2 move the current device to Connecting or Connected.
 */
package app.device.model

import app.net.client.GuardedDispatcher

class ConnectionController: GuardedDispatcher() {
    override fun onDispatch(value: Int) {
        if (value == 0) {
            AlivePacketSender.connectionState.value = DeviceState.NotConnected.DEFAULT
        } else {
            // Codes other than 0 need a device already in the state, so this throws when the state
            // is NotConnected.
            val device = when (val state = AlivePacketSender.connectionState.value) {
                is DeviceState.Connected -> state.device
                is DeviceState.Connecting -> state.device
                is DeviceState.NotConnected -> throw Exception("device is null")
            }
            when (value) {
                1 -> AlivePacketSender.connectionState.value = DeviceState.Connecting(device)
                2 -> AlivePacketSender.connectionState.value = DeviceState.Connected(device)
            }
        }
    }
}
