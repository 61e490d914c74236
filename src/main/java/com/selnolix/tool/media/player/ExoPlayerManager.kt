/*
 * Holds one shared ExoPlayer with its view, context, load control and a list of playback-state
 * listeners, and tears the player down when an observed lifecycle reaches ON_DESTROY. addListener
 * and removeListener do nothing while simpleExoPlayer is null, so listeners must be registered
 * after the player is assigned. The stored listener list is what PlayerEventRelay walks to fan out
 * state changes.
 */
package com.selnolix.tool.media.player

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

class ExoPlayerManager private constructor() : LifecycleEventObserver {
    val tag = "ExoPlayerManager"

    companion object {
        /**
         * SYNCHRONIZED lazy creation builds the singleton once, even if several threads touch it
         * first at the same time.
         */
        val instance: ExoPlayerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExoPlayerManager() }
    }

    var context: Context? = null
    var simpleExoPlayer: ExoPlayer? = null
    var loadControl: LoadControl? = null
    val listeners = ArrayList<PlaybackStateListener>()
    var playerListener: Player.Listener? = null
    var playerView: StyledPlayerView? = null

    /**
     * Detaches the view before releasing so the view never holds a released player, and removes
     * playerListener before release.
     */
    private fun releasePlayer() {
        Log.d(tag, "releasePlayer: 释放资源")
        playerView?.player = null
        playerView = null
        context = null
        // With no player, view and context are still cleared, but listeners and playerListener are
        // left as they are.
        val player = simpleExoPlayer ?: return
        listeners.clear()
        playerListener?.let { player.removeListener(it) }
        playerListener = null
        player.release()
        simpleExoPlayer = null
    }

    fun addListener(listener: PlaybackStateListener) {
        if (simpleExoPlayer == null) {
            Log.d("ExoPlayerManager", "尚未初始化播放器")
            return
        }
        // Lookup uses equals, so an equal listener counts as already present and is not added
        // twice.
        val idx = listeners.indexOf(listener)
        if (idx != -1) {
            Log.d(tag, "添加的监听已存在")
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: PlaybackStateListener) {
        if (simpleExoPlayer == null) {
            Log.d("ExoPlayerManager", "尚未初始化播放器")
            return
        }
        val idx = listeners.indexOf(listener)
        if (idx == -1) {
            Log.d(tag, "需要移除的监听不存在")
            return
        }
        listeners.remove(listener)
    }

    /**
     * 用于处理视频播放状态监听
     */
    interface PlaybackStateListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Log.d("tag", "onStateChanged: $source $event")
        // Only ON_DESTROY acts; every other event is only logged.
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                releasePlayer()
            }
            else -> {}
        }
    }
}
