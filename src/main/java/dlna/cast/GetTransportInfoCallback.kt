/*
 * Adapts jUPnP's GetTransportInfo action callback to a Kotlin listener, logging under the
 * renderer's tag.
 */
package dlna.cast

import android.util.Log
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.GetTransportInfo
import org.jupnp.support.model.TransportInfo

/**
 * Hands each received transport info, possibly null, to listener. Failures are only logged and
 * do not call listener.
 */
class GetTransportInfoCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val dlnaDevice: MediaRenderer,
    private val listener: (transportInfo: TransportInfo?) -> Unit
): GetTransportInfo(service) {
    override fun received(invocation: ActionInvocation<out Service<*, *>>?, transportInfo: TransportInfo?) {
        // Logging comes before the listener call, so the line appears even if the listener throws.
        Log.d(dlnaDevice.tag, "GetTransportInfo received: success")
        listener(transportInfo)
    }

    override fun failure(
        invocation: ActionInvocation<out Service<*, *>>?,
        operation: UpnpResponse?,
        defaultMsg: String?
    ) {
        // Kotlin string concatenation writes a null defaultMsg as the text null.
        Log.d(dlnaDevice.tag, "GetTransportInfo: failure " + defaultMsg)
    }
}
