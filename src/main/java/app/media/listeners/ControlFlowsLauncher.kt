/*
 * Starts three coroutines in the receiver scope, each collecting one view model flow and mirroring
 * it onto the fragment's local player and its videoControl bar. A change of screenOnState hands
 * playback over: true pauses the local player and pushes its position and a PLAY play info to the
 * view model, while false seeks the local player back to currentTimeState. currentTimeState
 * updates the bar only while screenOnState is true, readyState is false and the remote status path
 * matches this video's share URL. playStateState drives the play/pause icon and pause tip, and a
 * video EXIT marks the bar as complete. Every branch that dereferences player or videoInfo with !!
 * throws if that value is null.
 */
package app.media.listeners

import android.util.Log
import app.compose.GlUtils
import media.MediaType
import remote.PlayState
import app.ui.NetworkMonitor
import com.selnolix.tool.R
import com.selnolix.tool.media.ui.ScreenVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.ControlFlowsLauncher(fragment: ScreenVideoFragment) {
    with(fragment) {
        launch {
            // Collection of screenOnState begins only after this 200 ms pause.
            delay(200L)
            viewModel.screenOnState.collect { state ->
                if (state) {
                    // the launch scope is printed before both the "@launch" and the "@ScreenVideoFragment" suffix
                    Log.d(TAG, "点击开始投屏 ${player!!.currentPosition} ${this@launch}@launch ${this@launch}@ScreenVideoFragment")
                    player!!.pause()
                    // For example, position 30000 against the duration 120000 gives 0.25 and then 25. If
                    // the duration is 0, the result is NaN or Infinity, so toInt gives 0 or Int.MAX_VALUE.
                    val progressF = player!!.currentPosition.toFloat() / player!!.duration.toFloat()
                    val progress = progressF * 100
                    binding.videoControl.setCurTime(player!!.currentPosition)
                    binding.videoControl.updateProgress(progress.toInt())
                    // The paused local position is stored in the view model, and the PLAY pair
                    // below carries videoInfo, which throws if it is null.
                    viewModel.setPosition(player!!.currentPosition)
                    Log.d(TAG, "当前media：" + viewModel.playInfoState.value + " videoInfo: " + videoInfo)
                    viewModel.setPlayInfo(Pair(PlayState.PLAY_STATE_PLAY, videoInfo!!))
                } else {
                    val position = viewModel.currentTimeState.value
                    player!!.seekTo(position)
                    player!!.pause()
                    // Progress here is the share of startDelay reached: for example, a current
                    // time of 15000 against a startDelay of 60000 gives 0.25, then 25, which
                    // GlUtils.roundFloat turns into the bar value.
                    val progressF = viewModel.currentTimeState.value.toFloat() / startDelay.toFloat()
                    val progress = progressF * 100
                    binding.videoControl.updateProgress(GlUtils.roundFloat(progress))
                }
            }
        }
        launch {
            viewModel.currentTimeState.collect { position ->
                //是投屏视频，对进度进行了控制
                if (viewModel.screenOnState.value && !viewModel.readyState.value) {
                    //总时长已经拿到手
                    if (!initialized && viewModel.totalTimeState.value > 0 && viewModel.currentTimeState.value >= 0) {
                        val path = viewModel.statusState.value.content
                        // Both the status path and the share URL lose their last two characters,
                        // which are the type suffix read in the EXIT branch. A status "X/mv" and a
                        // share URL "X/mf" would both become "X/" and match.
                        val pathStatus = path?.substring(0, path.length - 2)
                        val shareUrl = viewModel.playInfoState.value.second.getShareUrl(NetworkMonitor.getLocalIpAddress(), "8087")
                        val pathCurrent = shareUrl.substring(0, shareUrl.length - 2)
                        Log.d(TAG, "controlRemoteVide: $pathStatus $pathCurrent")
                        if (pathStatus == pathCurrent) {
                            // For example, position 45000 against a total of 90000 gives 50.
                            val progressF = position.toFloat() / viewModel.totalTimeState.value * 100
                            Log.d(TAG, "controlLocalVideo: $progressF $position ${viewModel.totalTimeState.value} ")
                            binding.videoControl.updateProgress(GlUtils.roundFloat(progressF))
                            // The remote side is reporting progress for this video, so the bar
                            // shows it as playing and hides the pause tip.
                            binding.videoControl.updatePlayPauseIcon(true)
                            binding.videoControl.setPauseTipVisible(false)
                            binding.videoControl.setCurTime(position)
                        }
                    }
                }
            }
        }
        launch {
            viewModel.playStateState.collect { playState ->
                if (viewModel.screenOnState.value) {
                    when (playState) {
                        PlayState.PLAY_STATE_PLAY -> {
                            Log.d(TAG, "电视端开始播放: $playState")
                            binding.videoControl.updatePlayPauseIcon(true)
                            binding.videoControl.setPauseTipVisible(false)
                        }

                        PlayState.PLAY_STATE_PAUSE -> {
                            Log.d(TAG, "controlLocalVideo: 电视端暂停")
                            binding.videoControl.updatePlayPauseIcon(false)
                            binding.videoControl.setPauseTipVisible(true)
                        }

                        PlayState.PLAY_STATE_EXIT -> {
                            Log.d(TAG, "controlLocalVideo: 电视端退出")
                            binding.videoControl.updatePlayPauseIcon(false)
                            binding.videoControl.setPauseTipVisible(true)
                            val path = viewModel.statusState.value.content
                            // the last two characters of the path tell the media type
                            val format = if (path != null) {
                                // The suffix is lowercased first, so "MV" also maps to VIDEO.
                                when (path.substring(path.length - 2, path.length).lowercase()) {
                                    "ma" -> MediaType.AUDIO
                                    "mf" -> MediaType.FILE
                                    "mp" -> MediaType.IMAGE
                                    "mv" -> MediaType.VIDEO
                                    else -> null
                                }
                            } else {
                                null
                            }
                            // Only a video exit fills the bar to 100, sets the current time to
                            // startDelay and reports an EXIT play info. Other types only log.
                            if (format == MediaType.VIDEO) {
                                Log.d(TAG, "controlRemoteVide: ${viewModel.statusState.value.content}")
                                binding.videoControl.updateProgress(100)
                                binding.videoControl.setCurTime(startDelay)
                                viewModel.setPlayInfo(Pair(PlayState.PLAY_STATE_EXIT, videoInfo!!))
                            } else {
                                Log.d(TAG, "controlRemoteVide_2: ${viewModel.statusState.value.content}")
                            }
                        }

                        PlayState.PLAY_STATE_ERROR -> {
                            // A remote playback error is shown as a short toast.
                            GlUtils.showShortToastText(requireContext(), getString(R.string.play_error))
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
