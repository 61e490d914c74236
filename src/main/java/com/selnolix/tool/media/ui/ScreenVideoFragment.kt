/*
 * Plays one MediaInfo video in the player held by the shared ExoPlayerManager, and sends the
 * play/pause button either to that local player or to a remote device through CommandSender.
 * onCreate reads the MediaInfo from the arguments and starts collecting the view model's play
 * state. onResume reuses or rebuilds the manager's player, loads the media, registers a
 * VideoPlayerListener, binds the player to this view and wires the controls. onPause undoes the
 * listener and view binding and resets the view model, but the player itself stays in the manager
 * for the next resume.
 */
package com.selnolix.tool.media.ui

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.selnolix.tool.databinding.FragmentScreenVideoBinding
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.player.ExoPlayerManager
import com.selnolix.tool.media.player.ManagerStateListener
import com.selnolix.tool.media.player.PlayerEventRelay
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.command.CommandSender
import app.media.listeners.ControlRemoteVideoCoroutine
import app.media.listeners.VideoPlayerListener
import remote.PlayState
import app.media.listeners.ProgressHandler
import app.media.listeners.ProgressSeekListener

@AndroidEntryPoint(Fragment::class)
class ScreenVideoFragment : Hilt_ScreenVideoFragment() {
    private val tag = "ScreenVideoFragment"
    /**
     * Public getter over the private tag.
     */
    val TAG get() = tag

    /**
     * Assigned in onCreateView; onResume and onPause use it and assume the view already exists.
     */
    lateinit var binding: FragmentScreenVideoBinding

    @Inject
    lateinit var viewModel: ScreenViewModel

    /**
     * Filled from the "videoInfo" argument; onResume dereferences it with !!, so the fragment must
     * be created with that argument.
     */
    var videoInfo: MediaInfo? = null

    /**
     * Player chosen on the latest resume; the play/pause click reads this field when clicked
     * rather than capturing a value.
     */
    var player: ExoPlayer? = null
    var exoPlayerManager: ExoPlayerManager? = null
    /**
     * Kept so the next resume or pause removes exactly this listener from the manager, so
     * listeners do not pile up across resumes.
     */
    private var videoPlayerListener: VideoPlayerListener? = null

    var initialized = false
    val handler = Handler(Looper.myLooper()!!)
    var startDelay = 1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack the key, the cast to non-null MediaInfo throws; with no
            // arguments at all, videoInfo stays null.
            videoInfo = it.getSerializable("videoInfo") as MediaInfo
        }
        Log.d("videoInfo", "onCreate: $videoInfo")

        // Runs for the fragment's whole lifecycle scope and only logs each play state.
        lifecycleScope.launch {
            viewModel.playStateState.collect { state ->
                Log.d(tag, "playState: $state")
            }
        }
        lifecycleScope.launch { ControlRemoteVideoCoroutine() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentScreenVideoBinding.inflate(layoutInflater).run {
        binding = this
        root
    }

    override fun onResume() {
        super.onResume()
        val currentTimeMillis = System.currentTimeMillis()
        // Progress is shown as 0 before any player work, so a reused player never shows the
        // previous position first.
        binding.videoControl.updateProgress(0)
        val manager = ExoPlayerManager.instance
        exoPlayerManager = manager
        //exoplayerManager实例化：已有播放器时复用，否则释放旧的并重新创建
        val exoPlayer: ExoPlayer? = if (manager != null) {
            val context = requireContext()
            AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            ).build()
            if (manager.context != null && manager.simpleExoPlayer != null) {
                Log.d(manager.tag, "getExoPlayer: ")
                manager.simpleExoPlayer
            } else {
                // Releases any half-set-up old player before its field is overwritten.
                manager.simpleExoPlayer?.release()
                manager.context = context
                // Allocator trims on reset with 65536-byte allocations; buffering holds 50000 ms
                // min and max, starts playback after 2500 ms, and after a rebuffer waits for 5000
                // ms.
                manager.loadControl = DefaultLoadControl.Builder()
                    .setAllocator(DefaultAllocator(true, 65536))
                    .setBufferDurationsMs(50000, 50000, 2500, 5000)
                    .build()
                Log.d(manager.tag, "getExoPlayer: new")
                try {
                    val audioManager =
                        manager.context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // The new player starts with no manager listeners except the
                    // ManagerStateListener added below; the fragment's own listener is added again
                    // further down.
                    manager.listeners.clear()
                    val renderersFactory = DefaultRenderersFactory(manager.context!!)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                    val newPlayer = SimpleExoPlayer.Builder(manager.context!!, renderersFactory)
                        .setLoadControl(manager.loadControl!!)
                        .build()
                    manager.simpleExoPlayer = newPlayer
                    val playerListener = PlayerEventRelay(manager)
                    manager.playerListener = playerListener
                    newPlayer.addListener(playerListener)
                    manager.addListener(ManagerStateListener(manager))
                } catch (e: Exception) {
                    // Failures are only logged; the check below then throws from onResume if no
                    // player was created.
                    Log.d(manager.tag, "e:$e")
                }
                manager.simpleExoPlayer
                    ?: throw UninitializedPropertyAccessException("lateinit property simpleExoPlayer has not been initialized")
            }
        } else {
            // Without a manager instance nothing below runs, so no media is loaded and the
            // controls are not wired.
            null
        }
        player = exoPlayer

        if (exoPlayer != null) {
            //视频播放进度监听处理
            val videoHandler = ProgressHandler(
                exoPlayer,
                this,
                Looper.myLooper()!!
            )

            Log.d("jdoe", "pathUri: " + Uri.parse(videoInfo!!.path))
            //设置播放地址并准备播放
            exoPlayerManager?.let {
                val uri = videoInfo!!.uri
                val current = it.simpleExoPlayer
                if (current == null) {
                    Log.d("ExoPlayerManager", "尚未初始化播放器")
                } else {
                    Log.d("jdoe", uri.toString())
                    current.setMediaItems(listOf(MediaItem.fromUri(uri)))
                    current.prepare()
                }
            }

            //add listener
            videoPlayerListener?.let { exoPlayerManager?.listeners?.remove(it) }
            // The old listener was removed just above, so each resume leaves one
            // VideoPlayerListener on the manager.
            val listener = VideoPlayerListener(this, videoHandler)
            videoPlayerListener = listener
            exoPlayerManager?.addListener(listener)
            //setView：先解绑旧视图，再把播放器绑定到当前视图
            exoPlayerManager?.let {
                val playView: StyledPlayerView? = binding.playView
                val current = it.simpleExoPlayer
                if (current != null) {
                    // The old view is detached first so the player renders into only one view at a
                    // time.
                    it.playerView?.player = null
                    if (playView == null) {
                        it.playerView = null
                    } else {
                        playView.player = current
                        it.playerView = playView
                    }
                }
            }
            // If projection is on but the remote state is neither PLAY nor PAUSE (for example
            // STOP), the click falls through and toggles the local player.
            binding.videoControl.clickPlayPause {
                // Reads the field at click time, not the player captured during this resume.
                // While projecting, the button pauses or resumes the TV instead.
                if (viewModel.screenOnState.value && viewModel.playStateState.value == PlayState.PLAY_STATE_PLAY) {
                    CommandSender.SingletonHolder.instance.playPause()
                } else if (viewModel.screenOnState.value && viewModel.playStateState.value == PlayState.PLAY_STATE_PAUSE) {
                    CommandSender.SingletonHolder.instance.playResume()
                } else {
                    player?.let { if (it.isPlaying) it.pause() else it.play() }
                }
            }
            binding.videoControl.seekTo(ProgressSeekListener(this))
            Log.d(tag, "exoplayerManager实例:$exoPlayerManager")
        }
        val endTimeMillis = System.currentTimeMillis()
        // Time spent in onResume, logged for timing only.
        var time = endTimeMillis-currentTimeMillis
        Log.d(tag, "初始化资源耗时：$time")
    }

    override fun onPause() {
        Log.d(tag, "onPause: $this")
        // Resets progress and ready state and marks play info as EXIT; screenOnState and
        // playStateState keep their values.
        viewModel.clear()
        // Removed so the manager stops calling into this fragment while it is paused.
        videoPlayerListener?.let { exoPlayerManager?.listeners?.remove(it) }
        videoPlayerListener = null
        //解绑播放器视图
        exoPlayerManager?.let { manager ->
            manager.playerView?.let { view ->
                view.player = null
                // Only the view is detached; the player is not released and is reused on the next
                // resume.
                manager.playerView = null
            }
        }
        super.onPause()
    }

    companion object {
        const val DEFAULT_FLAG = 0;
    }
}
