package app.media.listeners

import com.selnolix.tool.media.ui.ScreenActivity

/**
 * Selects the clicked item of the media strip: its page becomes the current page, whose change
 * moves the strip's highlight.
 */
class ItemSelectRunnable(private val activity: ScreenActivity, private val position: Int) : Runnable {
    override fun run() {
        activity.binding.viewPager.currentItem = position
    }
}
