package dlna.cast

import org.jupnp.UpnpService
import org.jupnp.model.meta.RemoteDevice

/**
 * jUPnP's descriptor retrieval with parseDeviceInfo(), which reads the device and its services
 * and hands the result back instead of adding it to the registry.
 */
class RetrieveRemoteDescriptors(upnpService: UpnpService, private val rd: RemoteDevice) :
    org.jupnp.protocol.RetrieveRemoteDescriptors(upnpService, rd) {
    private var parsed: RemoteDevice? = null

    /**
     * Null when the descriptor cannot be fetched or one of the service descriptors fails.
     * Binding and validation errors are thrown.
     */
    fun parseDeviceInfo(): RemoteDevice? {
        parsed = null
        describe()
        return parsed
    }

    override fun describe(descriptorXML: String) {
        val described = upnpService.configuration.deviceDescriptorBinderUDA10.describe(rd, descriptorXML)
        parsed = describeServices(described)
    }
}
