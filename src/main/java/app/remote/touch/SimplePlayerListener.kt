/*
 * Does the same forwarding as ScreenPlayerListener: prepare, size-change and error events reach
 * ScreenControlUtils.playerCallback through onPrepared, and the video size is stored on
 * ScreenControlUtils. Info events are only logged and never forwarded.
 */
package app.remote.touch

import android.util.Log
import com.selnolix.media.library.PlayerListener
import screen.ScreenControlUtils

class `SimplePlayerListener` : PlayerListener() {
    override fun onPrepared() {
        Log.d("ScreenControlManager", "onPrepared")
        ScreenControlUtils.playerCallback?.onPrepared(1000, "")
    }

    override fun onFirstFrameRendered() {
        Log.d("ScreenControlManager", "onFirstFrameRendered")
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        Log.d("ScreenControlManager", "onVideoSizeChanged: $width, $height")
        ScreenControlUtils.videoWidth = width
        ScreenControlUtils.videoHeight = height
        ScreenControlUtils.playerCallback?.onPrepared(1001, "")
    }

    override fun onInfo(what: Int) {
        Log.d("ScreenControlManager", "onInfo: $what")
    }

    override fun onError(what: Int) {
        Log.d("ScreenControlManager", "onError: $what")
        // When playerCallback is null, every forward is skipped and only the log line remains.
        ScreenControlUtils.playerCallback?.onPrepared(what, "")
    }
}
