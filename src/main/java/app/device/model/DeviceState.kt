package app.device.model

sealed interface DeviceState {
    data class Connected(val device : Device) : DeviceState
    data class Connecting(val device : Device) : DeviceState
    /**
     * This is a data class, so any NotConnected(false) equals DEFAULT.
     */
    data class NotConnected(val error: Boolean): DeviceState {
        companion object {
            val DEFAULT = NotConnected(false)
            val ERROR = NotConnected(true)
        }
    }

}
