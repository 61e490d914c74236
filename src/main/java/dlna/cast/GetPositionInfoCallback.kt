/*
 * Adapts jUPnP's GetPositionInfo action callback to a Kotlin listener, logging each step under the
 * renderer's tag.
 */
package dlna.cast

import android.util.Log
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.GetPositionInfo
import org.jupnp.support.model.PositionInfo

class GetPositionInfoCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val dlnaDevice: MediaRenderer,
    private val listener: (posInfo: PositionInfo?) -> Unit
): GetPositionInfo(service) {
    override fun success(invocation: ActionInvocation<*>?) {
        // super runs the base class's handling of the reply before the success line is logged.
        super.success(invocation)
        Log.d(dlnaDevice.tag, "GetPosition: success")
    }

    override fun received(
        invocation: ActionInvocation<out Service<*, *>>?,
        positionInfo: PositionInfo?
    ) {
        Log.d(dlnaDevice.tag, "GetPosition received: current Position ${positionInfo?.trackDuration} ${positionInfo?.elapsedPercent}")
        // The listener gets the position as received, possibly null; failure only logs, so a
        // failed query never reaches it.
        listener(positionInfo)
    }

    override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse, defaultMsg: String) {
        Log.e(dlnaDevice.tag, "GetPosition: failure $defaultMsg")
    }
}
