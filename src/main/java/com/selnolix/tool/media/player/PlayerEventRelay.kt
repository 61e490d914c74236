package com.selnolix.tool.media.player

import android.util.Log
import e0.k1_2

class PlayerEventRelay(private val manager: ExoPlayerManager) : k1_2.d_2 {
    override fun g0(playWhenReady: Boolean, reason: Int) {
        Log.d("reason", "onPlayWhenReadyChanged: $reason")
    }

    /**
     * Passes each state change to the manager's listeners in the order they were added.
     */
    override fun k(playWhenReady: Boolean, playbackState: Int) {
        for (listener in manager.listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
