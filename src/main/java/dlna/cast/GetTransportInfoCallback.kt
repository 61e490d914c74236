package dlna.cast

import android.util.Log
import app.compose.StaticHelpers
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.message.UpnpResponse
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo
import org.fourthline.cling.support.model.TransportInfo

/**
 * Hands each received transport info, possibly null, to listener. Failures are logged through
 * StaticHelpers and do not call listener.
 */
class GetTransportInfoCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val dlnaDevice: MediaRenderer,
    private val listener: (transportInfo: TransportInfo?) -> Unit
): GetTransportInfo(service) {
    override fun received(invocation: ActionInvocation<out Service<*, *>>?, transportInfo: TransportInfo?) {
        Log.d(dlnaDevice.tag, "GetTransportInfo received: success")
        listener(transportInfo)
    }

    override fun failure(
        invocation: ActionInvocation<out Service<*, *>>?,
        operation: UpnpResponse?,
        defaultMsg: String?
    ) {
        StaticHelpers.logMessage("GetTransportInfo: failure ", defaultMsg, dlnaDevice.tag)
    }
}
