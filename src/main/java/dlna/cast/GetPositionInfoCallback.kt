package dlna.cast

import android.util.Log
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.message.UpnpResponse
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo
import org.fourthline.cling.support.model.PositionInfo

/**
 * Passes every received position, possibly null, to listener. Failures are only logged and never
 * reach listener.
 */
class GetPositionInfoCallback(
    service: Service<out Device<*, *, *>, out Service<*, *>>,
    private val dlnaDevice: MediaRenderer,
    private val listener: (posInfo: PositionInfo?) -> Unit
): GetPositionInfo(service) {
    override fun success(invocation: ActionInvocation<*>?) {
        // The base success reads the action output and then calls received.
        super.success(invocation)
        Log.d(dlnaDevice.tag, "GetPosition: success")
    }

    override fun received(
        invocation: ActionInvocation<out Service<*, *>>?,
        positionInfo: PositionInfo?
    ) {
        Log.d(dlnaDevice.tag, "GetPosition received: current Position ${positionInfo?.trackDuration} ${positionInfo?.elapsedPercent}")
        listener(positionInfo)
    }

    override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse, defaultMsg: String) {
        Log.e(dlnaDevice.tag, "GetPosition: failure $defaultMsg")
    }
}
