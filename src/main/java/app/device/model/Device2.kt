/*
 * Represents a discovered device as one of two sealed variants sharing a name, IP address and MAC
 * address.
 */
package app.device.model

sealed interface Device2 {
    val name: String
    val ipAddress: String
    /**
     * Nullable because Sdk9Device may lack a MAC; Sdk8Device always has one.
     */
    val macAddress: String?

    data class Sdk8Device(
        override val name: String,
        override val ipAddress: String,
        override val macAddress: String,
    ) : Device2

    data class Sdk9Device(
        override val name: String,
        override val ipAddress: String,
        override val macAddress: String?,
        val platform: String?,
        val serialNumber: String?,
        val tcpPort: Int,
        val udpPort: Int,
    ) : Device2
}
