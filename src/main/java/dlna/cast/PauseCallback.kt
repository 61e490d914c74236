package dlna.cast

import android.util.Log
import app.compose.StaticHelpers
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.message.UpnpResponse
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.support.avtransport.callback.Pause

/**
 * Reports the Pause outcome to callback: true on success, false on failure.
 */
class PauseCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val callback: (result: Boolean) -> Unit,
    private val dlnaDevice: MediaRenderer
): Pause(service) {
    override fun success(invocation: ActionInvocation<out Service<*, *>>?) {
        // The callback runs before logging, so if it throws, the log line is skipped.
        callback(true)
        Log.d(dlnaDevice.tag, "Pause: success")
    }

    override fun failure(invocation: ActionInvocation<out Service<*, *>>?, operation: UpnpResponse?, defaultMsg: String?) {
        callback(false)
        StaticHelpers.logMessage("Pause: failure ", defaultMsg, dlnaDevice.tag)
    }
}
