/*
 * Playback-state listener whose callback ignores every state change it receives.
 */
package com.selnolix.tool.media.player

class ManagerStateListener(private val manager: ExoPlayerManager) :
    ExoPlayerManager.PlaybackStateListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }
}
