/*
 * Receives remote-cast server events and turns them into ScreenShareManager work. Session creation
 * stores the session id on the manager. Later destroy events act only when they carry that id, and
 * onReadyToPush reads it again for the P2P key lookup, so creation must come before both.
 * Disconnect, error and destroy events are not handled inline but posted as runnables to
 * manager.handler, each with its own integer argument. Only MIX_CAST sessions start a push or post
 * a session teardown.
 */
package app.milenor

import android.content.Context
import app.connection.DisconnectRunnable
import app.error.ErrorRunnable
import app.session.SessionDestroyRunnable
import com.selnolix.media.library.P2PScreenSource
import com.selnolix.remote.rtc.RtcManager
import com.selnolix.remote.server.RemoteServerCallback
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastProtocol
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastSessionVO
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastType
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions

class CastSessionCallback(private val manager: ScreenShareManager, private val context: Context) : RemoteServerCallback() {

    override fun onCastSessionCreate(castSessionVO: CastSessionVO?) {
        // A null session stores 0, so a later destroy match or P2P key lookup uses id 0.
        manager.castSessionId = castSessionVO?.castSessionId ?: 0
        when {
            // If castSessionVO is null the left side is null and this branch is skipped, so inside
            // it castSessionVO is known to be non-null.
            castSessionVO?.castType === CastType.MIX_CAST -> {
                when(castSessionVO.castProtocol) {
                    CastProtocol.P2P -> {

                    }
                    CastProtocol.NRTC -> {

                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun onCastSessionDestroy(
        castSessionVO: CastSessionVO?,
        reason: CastSessionMessage.SessionDestroyReason?
    ) {
        when {
            // Destroy events for any session other than the one recorded at creation are ignored:
            // with stored id 42, an incoming id 41 does nothing.
            castSessionVO != null && castSessionVO.castSessionId == manager.castSessionId -> {
                when(castSessionVO.castType) {
                    CastType.MIX_CAST -> {
                        when(castSessionVO.castProtocol) {
                            CastProtocol.P2P -> {

                            }
                            CastProtocol.NRTC -> {

                            }
                            else -> {

                            }
                        }
                        // The teardown is posted after the protocol branches, so it runs for every
                        // MIX_CAST protocol, including ones matched by else.
                        manager.handler.post(
                            SessionDestroyRunnable(manager, reason, context, 2)
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun onDisplayConnected(
        displayDeviceVO: DisplayDeviceVO?,
        controllerDeviceVO: ControllerDeviceVO?
    ) {
    }

    override fun onDisplayDisconnected(displayDeviceVO: DisplayDeviceVO?) {
        // Disconnect work runs on the handler's thread. This path passes 8, while the offline and
        // self-disconnect paths pass 0 and 5.
        manager.handler.post(
            DisconnectRunnable(context, manager, 8)
        )
    }

    override fun onDisplayOffline(displayDeviceVO: DisplayDeviceVO?) {
        manager.handler.post(
            DisconnectRunnable(context, manager, 0)
        )
    }

    override fun onDisplayReport(displayReportVO: DisplayReportVO?) {

    }

    override fun onError(error: CastError) {
        // Server errors go through the same ErrorRunnable as capture errors in
        // ScreenSourceListener, and both pass 2.
        manager.handler.post(
            ErrorRunnable(manager, error, context, 2)
        )
    }

    override fun onMySelfDisconnected(disconnectType: String?) {
        manager.handler.post(
            DisconnectRunnable(context, manager, 5)
        )
    }

    override fun onReadyToPush(castSessionVO: CastSessionVO?, netAddress: String?) {
        when {
            castSessionVO?.castType === CastType.MIX_CAST -> {
                when(castSessionVO.castProtocol) {
                    CastProtocol.P2P -> {
                        // Looks up the key with the id saved by onCastSessionCreate, not with the
                        // id carried by this event.
                        val p2pKeyVO = RemoteServerManager.getInstance().getP2PKey(manager.castSessionId)
                        val did = p2pKeyVO.did
                        val initAppString = p2pKeyVO.initAppString
                        val apiLicense = p2pKeyVO.apiLicense
                        val p2pKey = p2pKeyVO.p2pKey
                        val crcKey = p2pKeyVO.crcKey
                        // An existing screen source is reused; a new one is created only when none
                        // is held yet.
                        if (manager.screenSource == null) {
                            manager.screenSource = P2PScreenSource(context)
                        }
                        // The listener is attached before configP2P and start, so capture start
                        // and errors from this run reach ScreenSourceListener, which then begins
                        // the push.
                        manager.screenSource!!.setSourceListener(ScreenSourceListener(manager, context))
                        manager.screenSource!!.configP2P(did, initAppString, p2pKey)
                        manager.screenSource!!.start()
                    }
                    CastProtocol.NRTC -> {
                        // The display code, as text, names the RTC channel, and this event's own
                        // session id is passed alongside it.
                        val deviceNo = castSessionVO.displayCode.toString()
                        val sessionId = castSessionVO.castSessionId
                        val sessionConfig = NERtcJoinChannelOptions()
                        // Marks this side as the controller in the custom info sent when joining
                        // the channel.
                        sessionConfig.customInfo =
                            "{\"device\":\"controller\"}"
                        RtcManager.getInstance().joinChannel(deviceNo, sessionId, sessionConfig)
                    }
                    else -> {

                    }
                }
            }
        }
    }
    companion object {
        const val NONE = 0
    }
}
