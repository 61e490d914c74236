/*
 * Adapts the AVTransport Play action to a Boolean callback. It reports true on success and false
 * on failure, and logs under the renderer's tag.
 */
package dlna.cast

import android.util.Log
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Play

/**
 * control is used only for its log tag.
 */
class PlayCallback(
    service: Service<*, *>,
    val callback:(Boolean)->Unit, val control: MediaRenderer,
) :
    Play(service) {
    override fun failure(
        invocation: ActionInvocation<*>?,
        operation: UpnpResponse?,
        defaultMsg: String?,
    ) {
        callback(false)
        Log.e(control.tag, "Play: failure $defaultMsg")
    }

    override fun success(invocation: ActionInvocation<*>?) {
        callback(true)
        Log.d(control.tag, "Play: success")
    }

}
