package app.media.listeners

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.compose.GlUtils
import com.selnolix.tool.media.ui.ScreenVideoFragment
import e0.e_2
import e0.h0_2
import e0.p_2

class ProgressHandler(
    private val player: p_2,
    private val videoFragment: ScreenVideoFragment,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when ((player as h0_2).playbackState) {
            3 -> {
                // Re-posts itself every 200 ms only while u() holds and no drag is active;
                // otherwise polling stops.
                if ((player as e_2).u() && !videoFragment.initialized) {
                    // For example, position 30 of c0() 120 gives 25 percent.
                    val tempDuration = GlUtils.roundFloat(((player as h0_2).currentPosition.toFloat() / (player as h0_2).c0()) * 100)
                    videoFragment.binding.videoControl.setCurTime((player as h0_2).currentPosition)
                    videoFragment.binding.videoControl.setProgress(tempDuration)
                    sendEmptyMessageDelayed(1,200)
                }
            }

        }
    }
}
