/*
 * Connection state of one device, where NotConnected carries an error flag and DEFAULT and ERROR
 * are shared instances.
 */
package app.device.model

sealed interface DeviceState {
    data class Connected(val device : Device2) : DeviceState
    data class Connecting(val device : Device2) : DeviceState
    data class NotConnected(val error: Boolean): DeviceState {
        companion object {
            val DEFAULT = NotConnected(false)
            val ERROR = NotConnected(true)
        }
    }

}
