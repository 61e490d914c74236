/*
 * Polls the player on the given looper and, while it plays, writes its position into the
 * fragment's video control as a time and a rounded percentage, then reposts itself every 200 ms.
 */
package app.media.listeners

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.compose.GlUtils
import com.selnolix.tool.media.ui.ScreenVideoFragment
import com.google.android.exoplayer2.ExoPlayer

class ProgressHandler(
    private val player: ExoPlayer,
    private val videoFragment: ScreenVideoFragment,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // 3 is ExoPlayer's ready state; otherwise the message is dropped.
        when (player.playbackState) {
            3 -> {
                if (player.isPlaying && !videoFragment.initialized) {
                    // For example, position 30 of the duration 120 gives 25 percent.
                    val tempDuration = GlUtils.roundFloat((player.currentPosition.toFloat() / player.duration) * 100)
                    videoFragment.binding.videoControl.setCurTime(player.currentPosition)
                    videoFragment.binding.videoControl.updateProgress(tempDuration)
                    // Reposting happens only here, so the loop stops once playback pauses or a
                    // drag sets initialized.
                    sendEmptyMessageDelayed(1,200)
                }
            }

        }
    }
}
