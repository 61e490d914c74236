/*
 * Reacts to remote-server events for a screen-mirroring controller page. Depending on the cast
 * protocol, it starts a P2P video sink or joins an RTC channel. A mirror cast's create event
 * stores the session id on the activity, and the destroy handler acts only on a session whose id
 * matches it. The P2P sink, surface holder and player callback live on the shared
 * ScreenControlUtils object, where the player listeners read the callback back. Finishing the page
 * and showing Toasts are posted through runOnUiThread, whatever thread delivers the event.
 */
package app.remote.touch

import android.widget.Toast
import com.selnolix.common.R
import com.selnolix.media.library.P2PScreenSink
import com.selnolix.remote.rtc.RtcManager
import com.selnolix.remote.server.RemoteServerCallback
import com.selnolix.remote.server.RemoteServerManager
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastProtocol
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastSessionVO
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastType
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions
import screen.ScreenControlUtils

class `ScreenControlCallback`(private val activity: `ScreenControlActivity`) : RemoteServerCallback() {

    override fun onDisplayConnected(displayDevice: DisplayDeviceVO?, controllerDevice: ControllerDeviceVO?) {}

    /**
     * A plain disconnect closes the page without a message, while onDisplayOffline also shows a
     * Toast.
     */
    override fun onDisplayDisconnected(device: DisplayDeviceVO?) {
        activity.runOnUiThread { activity.finish() }
    }

    override fun onDisplayOffline(device: DisplayDeviceVO?) {
        activity.runOnUiThread {
            activity.finish()
            Toast.makeText(activity, R.string.fail_info_device_disconnect, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCastSessionCreate(castSession: CastSessionVO?) {
        // A null session stores 0L, and this stored id is what onCastSessionDestroy compares
        // against.
        activity.castSessionId = castSession?.castSessionId ?: 0L

        // Only mirror casts go further; other cast types just update the id above.
        if (castSession?.castType == CastType.DISPLAY_MIRROR) {
            if (CastProtocol.P2P == castSession?.castProtocol) {
                // The P2P keys and licence are fetched for the session id stored just above.
                val p2PKeyVO = RemoteServerManager.instance.getP2PKey(activity.castSessionId)
                val appContext = activity.applicationContext
                val did = p2PKeyVO.did
                val initAppString = p2PKeyVO.initAppString
                val apiLicense = p2PKeyVO.apiLicense
                val p2pKey = p2PKeyVO.p2pKey
                val crcKey = p2PKeyVO.crcKey
                val surfaceHolder = activity.mSurfaceView.holder
                val callback = activity.playerCallback
                val util = ScreenControlUtils
                // These are stored on the shared object, and ScreenPlayerListener later reads
                // playerCallback there to report player events.
                util.surfaceHolder = surfaceHolder
                util.playerCallback = callback
                // The sink is created once and then reused, so later sessions reconfigure the same
                // instance.
                if (util.screenSink == null) util.screenSink = P2PScreenSink(appContext)
                // The listener, the P2P configuration and the display surface are all set before
                // start() is called.
                util.screenSink!!.setPlayerListener(ScreenPlayerListener())
                util.screenSink!!.configP2P(did, initAppString, apiLicense, p2pKey, crcKey)
                util.screenSink!!.setDisplay(surfaceHolder)
                util.screenSink!!.start()
            } else if (CastProtocol.NRTC == castSession?.castProtocol) {
                // An RTC cast joins no channel here; the channel join happens later in
                // onCastSessionPushStart.
                RemoteServerManager.instance.readyToPush(activity.castSessionId)
            }
        }
    }

    override fun onCastSessionDestroy(castSession: CastSessionVO?, destroyReason: CastSessionMessage.SessionDestroyReason?) {
        // Only the mirror session stored in onCastSessionCreate reaches handleCastSessionDestroy,
        // so destroy events for other sessions are ignored.
        if (castSession != null && castSession.castSessionId == activity.castSessionId && castSession.castType == CastType.DISPLAY_MIRROR) {
            if (CastProtocol.P2P != castSession.castProtocol) {
                if (CastProtocol.NRTC == castSession.castProtocol) {}
            }
            activity.runOnUiThread { activity.handleCastSessionDestroy(destroyReason) }
        }
    }

    override fun onCastSessionPushStart(castSession: CastSessionVO?, userId: String?) {
        if (castSession?.castType == CastType.DISPLAY_MIRROR) {
            if (CastProtocol.P2P != castSession?.castProtocol) {
                if (CastProtocol.NRTC == castSession?.castProtocol) {
                    // The display code, turned into a string, names the channel; for example,
                    // displayCode 123456 joins channel "123456".
                    val channelName = java.lang.String.valueOf(castSession!!.displayCode)
                    val sessionId = castSession.castSessionId
                    val rtcManager = RtcManager.instance
                    val options = NERtcJoinChannelOptions()
                    // Marks this participant as the controller in the JSON custom info sent with
                    // the join.
                    options.customInfo = "{\"device\":\"controller\"}"
                    rtcManager.joinChannel(channelName, sessionId, options)
                }
            }
        }
    }

    override fun onCastSessionPushEnd(castSession: CastSessionVO?) {
        if (castSession?.castType == CastType.DISPLAY_MIRROR) {
            if (CastProtocol.P2P != castSession?.castProtocol) {
                if (CastProtocol.NRTC == castSession?.castProtocol) {}
            }
        }
    }

    /**
     * Only shows a bind-failure Toast, and the page stays open, unlike the display disconnect
     * paths.
     */
    override fun onMySelfDisconnected(userName: String?) {
        activity.runOnUiThread { Toast.makeText(activity, R.string.fail_bind_device, Toast.LENGTH_SHORT).show() }
    }

    override fun onDisplayReport(displayReport: DisplayReportVO?) {
        // Expects a non-null report, because `!!` throws NullPointerException on the UI thread
        // when the report is null.
        activity.runOnUiThread { activity.setResolution(displayReport!!) }
    }

    /**
     * Shows the error's message text to the user as it is.
     */
    override fun onError(error: CastError) {
        activity.runOnUiThread { Toast.makeText(activity, error.msg, Toast.LENGTH_SHORT).show() }
    }
}
