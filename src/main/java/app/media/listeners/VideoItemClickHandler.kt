package app.media.listeners

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.transition.TransitionManager
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.bean.PhotoBucketInfo
import com.selnolix.tool.media.ui.SelectDirActivity
import com.selnolix.tool.media.ui.SlideTransition

/**
 * A tap on a row of the video bucket list: the picked bucket's videos become the grid's (once the
 * slide ends, [VideoSubmitAction]) and its name the title; the list closes.
 */
class VideoItemClickHandler(
    private val activity: SelectDirActivity,
    private val transition: SlideTransition,
) : (ListAdapter<PhotoBucketInfo, *>, View, Int) -> Unit {
    override fun invoke(adapter: ListAdapter<PhotoBucketInfo, *>, view: View, position: Int) {
        TransitionManager.beginDelayedTransition(activity.binding.rootLayout, transition)
        val selectedBucketName = adapter.currentList[position].name
        if (activity.videosByBucket.containsKey(selectedBucketName)) {
            activity.selectedMedia = activity.videosByBucket.getValue(selectedBucketName) as ArrayList<MediaInfo>
            activity.binding.toolbarBinding.titleText.text = selectedBucketName
            activity.expanded = !activity.expanded
            activity.binding.bucketContainer.visibility = if (activity.expanded) View.VISIBLE else View.GONE
            activity.binding.maskLayer.visibility = if (activity.expanded) View.VISIBLE else View.GONE
            activity.rotateArrow()
        }
    }
}
