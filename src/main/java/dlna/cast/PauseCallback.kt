/*
 * Turns the outcome of jUPnP's Pause action into one Boolean callback, true on success and false
 * on failure, and logs it under the renderer's tag.
 */
package dlna.cast

import android.util.Log
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Pause

class PauseCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val callback: (result: Boolean) -> Unit,
    private val dlnaDevice: MediaRenderer
): Pause(service) {
    override fun success(invocation: ActionInvocation<out Service<*, *>>?) {
        // The callback fires before the log line in both paths, so a callback that throws skips
        // the log.
        callback(true)
        Log.d(dlnaDevice.tag, "Pause: success")
    }

    override fun failure(invocation: ActionInvocation<out Service<*, *>>?, operation: UpnpResponse?, defaultMsg: String?) {
        callback(false)
        Log.d(dlnaDevice.tag, "Pause: failure " + defaultMsg)
    }
}
