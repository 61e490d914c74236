package app.milenor

import com.selnolix.tool.screen.share.FloatingView

/**
 * Posted by the relay path's source listener: [kind] 1 is the capture started (the floating panel
 * shows), 6 the capture stopped (the share stops).
 */
class WifiStateHelpers(private val manager: ScreenShareManager, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            FloatingView.show(manager.context!!)
        } else {
            manager.stopSharing()
        }
    }
}
