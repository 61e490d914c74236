/*
 * Turns seek-bar drags into seeks by scaling the bar's 0–100 progress onto the player's duration.
 * With the screen-on state true, seeks go through the view model and raise a ready flag for 1700
 * ms; with it false, the local player seeks directly. A drag sets the fragment's initialized flag,
 * which halts the polling loop, and release clears it.
 */
package app.media.listeners

import android.widget.SeekBar
import remote.PlayState
import com.selnolix.tool.media.ui.ScreenVideoFragment

class ProgressSeekListener(private val fragment: ScreenVideoFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags seek; progress set from code is ignored.
        if (fromUser) {
            if (fragment.viewModel.screenOnState.value) {
                if (fragment.viewModel.playStateState.value == PlayState.PLAY_STATE_PLAY || fragment.viewModel.playStateState.value == PlayState.PLAY_STATE_PAUSE) {
                    // With a null player, neither the seek nor the ready flag is applied.
                    fragment.player?.apply {
                        // Progress is a percentage of the duration: at 50, the seek target is half of
                        // the duration.
                        fragment.viewModel.seek(duration * progress / 100)
                        fragment.viewModel.setReady(true)
                        // Each change event posts its own clear, 1700 ms after it.
                        fragment.handler.postDelayed({
                            fragment.viewModel.setReady(false)
                        }, 1700)
                    }
                }
            } else {//屏幕关闭
                fragment.player?.apply {
                    seekTo(duration * progress / 100)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        fragment.initialized = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (fragment.viewModel.screenOnState.value) {//亮屏
            if (fragment.viewModel.playStateState.value == PlayState.PLAY_STATE_PLAY || fragment.viewModel.playStateState.value == PlayState.PLAY_STATE_PAUSE) {
                // Release seeks once more to the final position, besides the seeks sent while
                // dragging.
                fragment.viewModel.seek(fragment.player!!.duration * seekBar.progress / 100)
                fragment.viewModel.setReady(true)
                fragment.handler.postDelayed({
                    fragment.viewModel.setReady(false)
                }, 1700)
            }

            // In the exit state nothing seeks; the target is stored and a play request with
            // videoInfo is published, e.g. duration 200000 at progress 25 stores 50000.
            if (fragment.viewModel.playStateState.value == PlayState.PLAY_STATE_EXIT) {
                fragment.viewModel.setPosition(fragment.player!!.duration * seekBar.progress.toLong() / 100)
                fragment.viewModel.playInfoFlow.value = Pair(PlayState.PLAY_STATE_PLAY, fragment.videoInfo!!)
            }
        } else {
            //灭屏
            fragment.player!!.seekTo(fragment.player!!.duration * seekBar.progress / 100)
        }
        // Cleared last, so the polling loop's guard lets updates resume once another message
        // arrives.
        fragment.initialized = false
    }
}
