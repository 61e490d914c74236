package app.milenor

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Handler
import android.util.Log
import app.device.model.PacketListener
import com.selnolix.media.library.SourceListener
import com.selnolix.remote.rtc.RtcCallback
import com.selnolix.remote.rtc.RtcManager
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.tool.R
import com.selnolix.tool.screen.share.FloatingView
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import org.json.JSONObject
import java.nio.charset.StandardCharsets

class ScreenShareManager {
    private var context: Context? = null
    private var deviceId: Long = 0
    companion object{
        private const val TAG = "ScreenShareManager"
    }
    var capturing: Boolean = false
    private var displayUserId: Long = 0
    private var handler: Handler? = null

    fun stopSharing() {

    }


    private class RtcEventHandler(private val manager: ScreenShareManager, private val intent: Intent) :
        RtcCallback {
        override fun onError(code: Int) {
            Log.d(TAG, "onError: $code")
            showShortToastRes(manager.context!!, R.string.share_interrupt)
            manager.stopSharing()
        }

        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
            Log.d(TAG, "onJoinChannel: $result $channelId $uid")

            // Set before startScreenCapture so that a projection stop during or after starting
            // capture still ends the share.
            manager.capturing = true
            FloatingView.show2(manager.context!!)
            showLongToastRes(manager.context!!, R.string.msg_reason_time_over_tips)
            val nertcScreenConfig: NERtcScreenConfig = NERtcScreenConfig()
            val captureResult = RtcManager.instance.startScreenCapture(
                nertcScreenConfig,
                intent,
                ProjectionCallback(manager)
            )
            // Only a zero result starts pushing to the device; any other code shows the interrupt
            // toast and stops.
            if (captureResult == 0) {
                RemoteServerManager.getInstance().startPush(manager.deviceId, "")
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
                    // Only a "device" value equal to "display" marks the user; a later display
                    // join replaces the remembered uid.
                    isDisplayDevice = json["device"] == "display"
                }
            }
            if (isDisplayDevice) {
                manager.displayUserId = uid
            }
        }

        override fun onUserLeave(uid: Long, reason: Int, userLeaveExtraInfo: NERtcUserLeaveExtraInfo?) {
            Log.d(TAG, "onUserLeave: $uid  $reason $userLeaveExtraInfo")
            // Other users leaving the channel do not affect the share.
            if (manager.displayUserId == uid) {
                showShortToastRes(manager.context!!, R.string.share_interrupt)
                manager.stopSharing()
            }
        }

        /**
         * Stops sharing when the system ends the media projection, but only once capture has been
         * marked as started.
         */
        private class ProjectionCallback(private val manager: ScreenShareManager) :
            MediaProjection.Callback() {
            override fun onStop() {
                Log.d(TAG, "mediaProjection onStop")
                if (manager.capturing) {
                    // Posted so that stopSharing runs on the handler's thread rather than the
                    // projection callback's thread; handler must be set before capture starts.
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
         * Every call ends the share; a toast is shown only when casting is disabled or the limit
         * is zero or negative, so enabled with a positive limit stops silently.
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
            // Set on the calling thread at once; only the floating view is deferred to the
            // handler.
            manager.capturing = true
            manager.handler!!.post {
                FloatingView.show2(context)
            }
        }

        override fun onError(error: Int) {
            Log.e(TAG, "onError: code=$error")
            manager.handler!!.post {
                showShortToastRes(context, R.string.share_interrupt)
                manager.stopSharing()
            }
        }

        override fun onInfo(mode: Int) {
            Log.d(TAG, "onInfo: what=$mode")
        }

        override fun onStopCapture() {
            Log.d(TAG, "onStopCapture")
            manager.handler!!.post {
                manager.stopSharing()
            }
        }
    }

    private class ResultCallback(private val manager: ScreenShareManager, private val context: Context?) :
        PacketListener {
        override fun onPacket(cmd: Int, data: ByteArray) {
            Log.d(TAG, "callback: cmd=" + cmd + " data=" + String(data, StandardCharsets.UTF_8))
            // Stays null when the payload is not valid JSON, so such packets are ignored.
            var json: JSONObject? = null
            try {
                json = JSONObject(String(data, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A negative "result" means the receiver refused or ended the share
            if (json != null) {
                // A missing "result" reads as 0 and, like any non-negative value, leaves the share
                // running.
                val result = json.optInt("result", 0)
                // -1 maps to the cast-disabled message and -2 to the device-limit message; any
                // other negative value shows the generic interrupt.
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
