/*
 * Relays screen-capture source events to ScreenShareManager. Errors are posted to the handler as
 * an ErrorRunnable. When capture starts, the manager is marked as capturing, a WifiStateHelpers
 * with 1 is posted, and the remote server is asked to push the current session. When capture
 * stops, a WifiStateHelpers with 6 is posted.
 */
package app.milenor

import android.content.Context
import android.util.Log
import com.selnolix.media.library.SourceListener
import app.error.ErrorRunnable
import com.selnolix.remote.server.RemoteServerManager

class ScreenSourceListener(private val manager: ScreenShareManager, private val context: Context): SourceListener() {

    override fun onError(i: Int) {
        Log.d("ScreenShareManager", "onError: $i")
        // The error is handled on the handler's thread, not inside this callback.
        manager.handler.post(ErrorRunnable(manager, i, context, 2))
    }

    override fun onInfo(i: Int) {
        Log.d("ScreenShareManager", "onInfo: $i")
    }

    override fun onStartCapture() {
        Log.d("ScreenShareManager", "onStartCapture")
        // The flag is set before the push request, so the manager already reports capturing when
        // pushing begins.
        manager.capturing = true
        manager.handler.post(
            WifiStateHelpers(manager, 1)
        )
        // 开始推流
        RemoteServerManager.getInstance().startPush(manager.castSessionId, "")
    }

    override fun onStopCapture() {
        Log.d("ScreenShareManager", "onStopCapture")
        // Only posts state work; nothing here clears the capturing flag.
        manager.handler.post(WifiStateHelpers(manager, 6))
    }
}
