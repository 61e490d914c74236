// Stand-in for the maker's relay SDK (com.selnolix.remote.server), which cannot be had: the events
// the relay server sends its controller. Callers override the ones they need; the rest do nothing.
package com.selnolix.remote.server

import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastSessionVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO

open class RemoteServerCallback {
    open fun onCastSessionCreate(castSessionVO: CastSessionVO?) {}
    open fun onCastSessionDestroy(castSessionVO: CastSessionVO?, reason: CastSessionMessage.SessionDestroyReason?) {}
    open fun onCastSessionPushStart(castSessionVO: CastSessionVO?, userId: String?) {}
    open fun onCastSessionPushEnd(castSessionVO: CastSessionVO?) {}
    open fun onReadyToPush(castSessionVO: CastSessionVO?, netAddress: String?) {}
    open fun onDisplayConnected(displayDeviceVO: DisplayDeviceVO?, controllerDeviceVO: ControllerDeviceVO?) {}
    open fun onDisplayDisconnected(displayDeviceVO: DisplayDeviceVO?) {}
    open fun onDisplayOffline(displayDeviceVO: DisplayDeviceVO?) {}
    open fun onDisplayReport(displayReportVO: DisplayReportVO?) {}
    open fun onError(error: CastError) {}
    open fun onMySelfDisconnected(disconnectType: String?) {}
}
