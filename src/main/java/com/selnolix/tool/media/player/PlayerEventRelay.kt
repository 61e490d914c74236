/*
 * Bridges ExoPlayer events to the manager: each state change is forwarded to every listener in
 * manager.listeners, in list order, while play-when-ready changes are only logged with their
 * reason.
 */
package com.selnolix.tool.media.player

import android.util.Log
import com.google.android.exoplayer2.Player

class PlayerEventRelay(private val manager: ExoPlayerManager) : Player.Listener {
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        Log.d("reason", "onPlayWhenReadyChanged: $reason")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        for (listener in manager.listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
