/*
 * Ignores the visibility flag: it restarts the fragment's polling task at once, resumes playback
 * on the current device and moves focus back to the container.
 */
package com.selnolix.tool.media.dlna

import dlna.cast.DlnaRepository

class VisibilityListener(private val fragment: VideoCastFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        val pollingTask = fragment.pollingTask
        pollingTask.cancel()
        pollingTask.handler.postDelayed(pollingTask.runnable, 0L)
        DlnaRepository.device!!.play()
        val container = fragment.binding.container
        container.handler.post { container.requestFocus() }
    }
}
