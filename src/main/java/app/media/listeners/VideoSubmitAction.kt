package app.media.listeners

import com.selnolix.tool.media.ui.SelectDirActivity

/**
 * End of the video bucket list's slide: the grid shows the videos of the bucket picked last.
 */
class VideoSubmitAction(private val activity: SelectDirActivity) : () -> Unit {
    override fun invoke() {
        activity.photoAdapter.submitList(activity.selectedMedia)
    }
}
