/*
 * Runs one screen share at a time from a lazily created singleton, choosing at start between a LAN
 * path and a relay path. On the LAN path it listens for the TV's mirror reply, asks the TV to
 * mirror, and starts a local source whose listener sets capturing and shows the floating panel. On
 * the relay path it registers a cast-session callback and, when consent data is held, an RTC
 * callback that starts screen capture and pushing once the channel is joined. capturing and
 * isConnecting are the shared state: start sets isConnecting, a capture start clears it through
 * the setter, and the end and failure callbacks lead into stopSharing, which tears down whichever
 * path's objects are set. CaptureListener, ResultCallback and ProjectionCallback post their
 * teardown to the main-looper handler, while RtcEventHandler calls stopSharing directly.
 */
package app.milenor

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.command.CommandRouter
import app.command.CommandSender
import app.compose.GlUtils.showLongToastRes
import app.compose.GlUtils.showShortToastRes
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import com.selnolix.media.library.P2PScreenSource
import com.selnolix.media.library.ScreenSource
import com.selnolix.media.library.SourceListener
import com.selnolix.remote.rtc.RtcCallback
import com.selnolix.remote.rtc.RtcManager
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.tool.R
import com.selnolix.tool.screen.share.FloatingView
import com.selnolix.yimultiscreenserver.sdk.vo.cast.CastType
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import org.json.JSONObject
import java.nio.charset.StandardCharsets

class ScreenShareManager {
    /**
     * Set by start and read with !! by resume and the callbacks, so calling resume before any
     * start throws.
     */
    internal var context: Context? = null
    private var deviceId: Long = 0
    companion object{
        private const val TAG = "ScreenShareManager"
        /** The TV's answer to a mirror request (0x6254 | 0x8000). */
        private const val MIRROR_RESULT = 58452

        @JvmStatic
        val instance: ScreenShareManager by lazy { ScreenShareManager() }
    }

    /** What the home cards ask before they start a share or the screen control. */
    object DeviceStateHolder {
        /**
         * Each read returns the same singleton, so the home cards see the same flags that start
         * and stopSharing change.
         */
        val manager: ScreenShareManager
            get() = instance
    }

    /**
     * Setting false leaves isConnecting as it is, so stopSharing clears both flags itself.
     */
    var capturing: Boolean = false
        set(value) {
            field = value
            // a started capture ends the connecting phase
            if (value) isConnecting = false
        }
    /**
     * The RTC uid whose join info marked it as the display; it stays 0 until such a user joins,
     * and onUserLeave compares against it.
     */
    private var displayUserId: Long = 0
    /**
     * Callbacks post toasts, the panel and the teardown here so that they run on the main thread.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /** The relay's cast session of this share; 0 when there is none. */
    var castSessionId: Long = 0
    /** The relay path's source, kept for later pushes. */
    var screenSource: P2PScreenSource? = null
    /** The local path's source, serving the TV on the LAN. */
    private var localSource: ScreenSource? = null
    /**
     * A non-null value marks the relay path as started; stopSharing only does the relay teardown
     * when it is set.
     */
    private var castCallback: CastSessionCallback? = null
    /** The screen-capture consent's result, which the RTC capture needs. */
    var projectionData: Intent? = null

    /** Capturing and sending the screen. */
    val isSharing: Boolean
        get() = capturing
    /** Started, waiting for the capture to start. */
    var isConnecting: Boolean = false
        /**
         * Only start, stopSharing and the capturing setter change this flag.
         */
        private set
    val isMirroring: Boolean
        get() = capturing

    /**
     * Starts a share: on the LAN when a TV is connected (the TV is asked to take the mirror and the
     * source serves it), otherwise through the relay to the display reached remotely.
     */
    fun start(context: Context) {
        Log.d(TAG, "start")
        this.context = context
        isConnecting = true
        // The path is chosen from the connection state at this moment; a later change of state
        // does not switch a running share.
        if (AlivePacketSender.connectionState.value is DeviceState.Connected) {
            // The listener is registered before the request goes out, so a reply that arrives
            // right after the request finds it.
            CommandRouter.SingletonHolder.instance.registerListener(MIRROR_RESULT, ResultCallback(this, context))
            CommandSender.SingletonHolder.instance.requestMirrorToDevice(true)
            val source = ScreenSource(context)
            localSource = source
            source.setSourceListener(CaptureListener(this, context))
            source.start()
        } else {
            val callback = CastSessionCallback(this, context)
            castCallback = callback
            RemoteServerManager.getInstance().addCallback(callback)
            // When projectionData is null, no RTC handler is installed, and nothing on this path
            // starts a capture on a channel join.
            projectionData?.let { RtcManager.getInstance().setCallback(RtcEventHandler(this, it)) }
            RemoteServerManager.getInstance().startCast(CastType.MIX_CAST)
        }
    }

    /** Brings the panel of a running share back. */
    fun resume() {
        Log.d(TAG, "resume")
        FloatingView.show(context!!)
    }

    fun stopSharing() {
        Log.d(TAG, "stopSharing")
        // Read before the flags are reset. For example, a stop after onStopCapture sees capturing
        // true, so the TV is told to stop mirroring. A stop after a refusal that came before any
        // capture still counts, because isConnecting is true then.
        val wasActive = capturing || isConnecting
        capturing = false
        isConnecting = false
        FloatingView.destroy()
        // The field is cleared before release, so a later call skips this block and does not
        // unregister or message the TV twice.
        localSource?.let {
            localSource = null
            it.release()
            CommandRouter.SingletonHolder.instance.unregisterListener(MIRROR_RESULT)
            if (wasActive) {
                CommandSender.SingletonHolder.instance.requestMirrorToDevice(false)
            }
        }
        screenSource?.stop()
        castCallback?.let {
            castCallback = null
            RemoteServerManager.getInstance().removeCallback(it)
            RtcManager.getInstance().setCallback(null)
            // stopCast only runs when the relay has given a session id; the id is then reset so a
            // new share starts from 0.
            if (castSessionId != 0L) {
                RemoteServerManager.getInstance().stopCast(castSessionId)
            }
            castSessionId = 0
        }
    }


    /**
     * Keeps the consent intent so that screen capture can start once the channel is joined.
     */
    private class RtcEventHandler(private val manager: ScreenShareManager, private val intent: Intent) :
        RtcCallback {
        override fun onError(code: Int) {
            Log.d(TAG, "onError: $code")
            showShortToastRes(manager.context!!, R.string.share_interrupt)
            manager.stopSharing()
        }

        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
            Log.d(TAG, "onJoinChannel: $result $channelId $uid")

            // The share counts as capturing before capture is requested; if the request fails,
            // stopSharing just below resets it.
            manager.capturing = true
            FloatingView.show(manager.context!!)
            showLongToastRes(manager.context!!, R.string.msg_reason_time_over_tips)
            val nertcScreenConfig: NERtcScreenConfig = NERtcScreenConfig()
            val captureResult = RtcManager.instance.startScreenCapture(
                nertcScreenConfig,
                intent,
                ProjectionCallback(manager)
            )
            // A result of 0 starts the push on the current cast session; any other value shows the
            // interrupt toast and ends the share.
            if (captureResult == 0) {
                RemoteServerManager.getInstance().startPush(manager.castSessionId, "")
            } else {
                showShortToastRes(manager.context!!, R.string.share_interrupt)
                manager.stopSharing()
            }
            Log.d(TAG, "onJoinChannel: captureResult=$captureResult")
        }

        override fun onLeaveChannel(result: Int) {
            Log.d(TAG, "onLeaveChannel $result")
            manager.stopSharing()
        }

        override fun onUserJoined(uid: Long, userJoinExtraInfo: NERtcUserJoinExtraInfo?) {
            Log.d(TAG, "onUserJoined: $uid $userJoinExtraInfo")
            val info =
                if (userJoinExtraInfo != null) userJoinExtraInfo.customInfo else null
            // Remember the display device so that its leaving ends the share
            var isDisplayDevice = false
            if (info != null) {
                val json = JSONObject(info)
                if (json.has("device")) {
                    // Only an exact string match counts: {"device":"display"} records the uid,
                    // while {"device":"phone"} or a missing key leaves displayUserId unchanged.
                    isDisplayDevice = json["device"] == "display"
                }
            }
            if (isDisplayDevice) {
                manager.displayUserId = uid
            }
        }

        override fun onUserLeave(uid: Long, reason: Int, userLeaveExtraInfo: NERtcUserLeaveExtraInfo?) {
            Log.d(TAG, "onUserLeave: $uid  $reason $userLeaveExtraInfo")
            // Other users leaving the channel are ignored; only the recorded display ends the
            // share.
            if (manager.displayUserId == uid) {
                showShortToastRes(manager.context!!, R.string.share_interrupt)
                manager.stopSharing()
            }
        }

        private class ProjectionCallback(private val manager: ScreenShareManager) :
            MediaProjection.Callback() {
            override fun onStop() {
                Log.d(TAG, "mediaProjection onStop")
                // The capturing check makes a projection stop that follows a finished teardown do
                // nothing.
                if (manager.capturing) {
                    manager.handler!!.post {
                        manager.stopSharing()
                    }
                }
            }

            companion object {
                private const val DEFAULT_CODE = 0
            }
        }
    }

    private class CaptureStateHandler(private val manager: ScreenShareManager) :
        (Boolean, Int) -> Unit {

        /**
         * Every call ends the share, and the flags pick the toast: enable false shows
         * remote_cast_enable, enable true with limit 0 or below shows the limit message, and
         * enable true with limit 3 stops without a toast.
         */
        override fun invoke(enable: Boolean, limit: Int) {
            if (!enable) {
                showShortToastRes(manager.context!!, R.string.remote_cast_enable)
            } else if (limit <= 0) {
                showShortToastRes(manager.context!!, R.string.msg_reason_limit_mirror_to_device)
            }
            manager.stopSharing()
        }
    }

    private class CaptureListener(private val manager: ScreenShareManager, private val context: Context) :
        SourceListener() {
        override fun onStartCapture() {
            Log.d(TAG, "onStartCapture")
            // Set on the caller's thread, so isSharing turns true at once, while the panel waits
            // for the main thread.
            manager.capturing = true
            manager.handler!!.post {
                FloatingView.show(context)
            }
        }

        override fun onError(error: Int) {
            Log.e(TAG, "onError: code=$error")
            manager.handler!!.post {
                showShortToastRes(context, R.string.share_interrupt)
                manager.stopSharing()
            }
        }

        /**
         * Only logged; no mode changes the share state.
         */
        override fun onInfo(mode: Int) {
            Log.d(TAG, "onInfo: what=$mode")
        }

        /**
         * A stop from the source goes through the same teardown as a user stop, posted to the main
         * thread.
         */
        override fun onStopCapture() {
            Log.d(TAG, "onStopCapture")
            manager.handler!!.post {
                manager.stopSharing()
            }
        }
    }

    /**
     * context is nullable here but dereferenced with !! when a refusal arrives.
     */
    private class ResultCallback(private val manager: ScreenShareManager, private val context: Context?) :
        PacketListener {
        override fun onPacket(cmd: Int, data: ByteArray) {
            // The payload is decoded as UTF-8 twice, once for the log and once for parsing.
            Log.d(TAG, "callback: cmd=" + cmd + " data=" + String(data, StandardCharsets.UTF_8))
            var json: JSONObject? = null
            try {
                json = JSONObject(String(data, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                // If parsing fails, json stays null and the packet is ignored without ending the
                // share.
                e.printStackTrace()
            }
            // A negative "result" means the receiver refused or ended the share
            if (json != null) {
                // A missing result reads as 0, and 0 or any positive value leaves the share
                // running. For example, {"result":-3} falls to the last branch and shows
                // share_interrupt.
                val result = json.optInt("result", 0)
                if (result == -1) {
                    manager.handler!!.post {
                        showShortToastRes(context!!, R.string.remote_cast_enable)
                        manager.stopSharing()
                    }
                } else if (result == -2) {
                    manager.handler!!.post {
                        showShortToastRes(context!!, R.string.msg_reason_limit_mirror_to_device)
                        manager.stopSharing()
                    }
                } else if (result < 0) {
                    manager.handler!!.post {
                        showShortToastRes(context!!, R.string.share_interrupt)
                        manager.stopSharing()
                    }
                }
            }
        }
    }

}
