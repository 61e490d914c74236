// Stand-in for the maker's RTC SDK (com.selnolix.remote.rtc, a wrapper of NetEase NERtc), which
// cannot be had. The real one joins NetEase's RTC service on the internet and streams the screen
// there. This plain stand-in has no service: a join is answered at once with onJoinChannel (result
// 0, the display code as channel id) to the callback set, on the main thread as NERtc's are, and a
// screen capture is accepted (0) and captures nothing.
package com.selnolix.remote.rtc

import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig

class RtcManager private constructor() {

    @Volatile
    private var callback: RtcCallback? = null

    fun setCallback(callback: RtcCallback?) {
        this.callback = callback
    }

    fun joinChannel(channelName: String, uid: Long, options: NERtcJoinChannelOptions) {
        Log.d(TAG, "joinChannel: $channelName $uid ${options.customInfo}")
        val joined = callback ?: return
        Handler(Looper.getMainLooper()).post { joined.onJoinChannel(0, channelName.toLongOrNull() ?: 0, 0, uid) }
    }

    fun startScreenCapture(config: NERtcScreenConfig, intent: Intent, callback: MediaProjection.Callback): Int {
        Log.d(TAG, "startScreenCapture: $intent")
        return 0
    }

    companion object {
        private const val TAG = "RtcManager"

        @get:JvmName("instance")
        val instance: RtcManager by lazy { RtcManager() }

        @JvmStatic
        fun getInstance(): RtcManager = instance
    }
}
