/*
 * Reacts to ExoPlayer state changes for the video fragment. It first starts or stops the progress
 * handler based on the player's live state. It then updates the control bar for the reported
 * state. An idle state shows a load-failure toast, and the ready state also records the duration
 * on the fragment.
 */
package app.media.listeners

import android.util.Log
import app.compose.GlUtils
import com.google.android.exoplayer2.Player
import com.selnolix.tool.R
import com.selnolix.tool.media.player.ExoPlayerManager
import com.selnolix.tool.media.ui.ScreenVideoFragment

/**
 * Playback state listener for [ScreenVideoFragment].
 *
 * Drives the progress-update handler, updates the video control bar and
 * shows a toast when the resource fails to load.
 */
class VideoPlayerListener(
    private val fragment: ScreenVideoFragment,
    private val handler: ProgressHandler
) : ExoPlayerManager.PlaybackStateListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Checks the player's own state, not the playbackState argument; a null player fails the
        // first test, so the !! on the next line is never reached.
        if (fragment.player?.playbackState == Player.STATE_READY
            && fragment.player!!.isPlaying
        ) {
            // Clearing first keeps a single message-1 chain running instead of stacking a new one
            // on each callback.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(1)
        } else {
            // Any state other than ready-and-playing stops progress updates.
            handler.removeCallbacksAndMessages(null)
        }

        when (playbackState) {
            // Idle is treated as a load failure, so a toast appears whenever this state is
            // reported.
            Player.STATE_IDLE -> {   // 播放失败
                Log.d(fragment.TAG, "onPlayerStateChanged: STATE_IDLE")
                GlUtils.showShortToastText(
                    fragment.requireContext(),
                    fragment.getString(R.string.resource_load_failure)
                )
            }

            Player.STATE_BUFFERING -> { // 加载中
                Log.d(fragment.TAG, "onPlayerStateChanged: STATE_BUFFERING")
            }

            Player.STATE_READY -> { // 准备就绪
                Log.d(fragment.TAG, "onPlayerStateChanged: STATE_READY $playWhenReady")
                // The pause icon and pause tip follow playWhenReady, so a ready but paused player
                // shows the tip.
                fragment.binding.videoControl.updatePlayPauseIcon(playWhenReady)       // 更新播放暂停图标
                fragment.binding.videoControl.setPauseTipVisible(!playWhenReady)       // 更新暂停提示
                // 更新时间
                fragment.binding.videoControl.setCurTime(fragment.player!!.currentPosition)
                // player must be non-null whenever READY is reported, since these lines
                // dereference it with !!.
                fragment.binding.videoControl.setTotalTime(fragment.player!!.duration)
                // 记录视频总时长
                fragment.startDelay = fragment.player!!.duration
            }

            Player.STATE_ENDED -> { // 播放结束
                Log.d(fragment.TAG, "onPlayerStateChanged: STATE_ENDED")
                fragment.binding.videoControl.updatePlayPauseIcon(false)                           // 更新播放暂停图标
                fragment.binding.videoControl.setPauseTipVisible(true)                             // 更新暂停提示
                // The bar is forced to 100 at the end, because the progress handler was stopped
                // above and will not advance it.
                fragment.binding.videoControl.updateProgress(100)                                  // 更新进度条为100%
            }
        }
    }
}
