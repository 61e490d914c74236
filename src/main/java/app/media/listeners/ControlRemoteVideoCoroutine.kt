/*
 * Restarts the three flow collectors each time the fragment resumes, and repeatOnLifecycle cancels
 * them when it leaves that state.
 */
package app.media.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.selnolix.tool.media.ui.ScreenVideoFragment

suspend fun ScreenVideoFragment.ControlRemoteVideoCoroutine() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
             ControlFlowsLauncher(this@ControlRemoteVideoCoroutine)
    }
}
