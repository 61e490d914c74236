/*
 * Forwards P2P player events to ScreenControlUtils.playerCallback as numeric codes through
 * onPrepared, and records the decoded video size on the same shared object. ScreenControlCallback
 * attaches this listener to the sink. Unlike SimplePlayerListener, it also forwards info code
 * 7000.
 */
package app.remote.touch

import android.util.Log
import com.selnolix.media.library.PlayerListener
import screen.ScreenControlUtils

class `ScreenPlayerListener` : PlayerListener() {
    override fun onPrepared() {
        Log.d("ScreenControlManager", "onPrepared")
        ScreenControlUtils.playerCallback?.onPrepared(1000, "")
    }

    override fun onFirstFrameRendered() {
        Log.d("ScreenControlManager", "onFirstFrameRendered")
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        Log.d("ScreenControlManager", "onVideoSizeChanged: $width, $height")
        // The size is stored before the callback fires, so the callback can read the new
        // videoWidth and videoHeight.
        ScreenControlUtils.videoWidth = width
        ScreenControlUtils.videoHeight = height
        ScreenControlUtils.playerCallback?.onPrepared(1001, "")
    }

    override fun onInfo(what: Int) {
        Log.d("ScreenControlManager", "onInfo: $what")
        // Every other info code is only logged.
        if (what == 7000) {
            ScreenControlUtils.playerCallback?.onPrepared(7000, "")
        }
    }

    override fun onError(what: Int) {
        Log.d("ScreenControlManager", "onError: $what")
        // Error codes travel through the same onPrepared call, passed on unchanged.
        ScreenControlUtils.playerCallback?.onPrepared(what, "")
    }
}
