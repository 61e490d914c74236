/*
 * Loads all videos grouped by bucket from MediaLoader and sets up SelectDirActivity's bucket list,
 * four-column grid and folder-picker listeners, mirroring ImageBucketLoader but writing
 * videosByBucket. Bucket covers come from each first item's thumbPath. The scene value passed to
 * the mask dispatcher and to setupConfirmClick is 1 where the image loader passes 0.
 */
package app.media.listeners

import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.ViewClickDispatcher
import app.mediastore.MediaLoader
import com.selnolix.tool.media.bean.PhotoBucketInfo
import com.selnolix.tool.media.ui.SelectDirActivity
import com.selnolix.tool.media.ui.SlideTransition

class VideoBucketLoader(private val activity: SelectDirActivity) : () -> Unit {
    override fun invoke() {
        // Cleared before refilling, so a second run does not keep buckets in the map that no
        // longer exist.
        activity.videosByBucket.clear()
        activity.videosByBucket.putAll(MediaLoader.getAllVideos(activity.applicationContext))
        for ((k, v) in activity.videosByBucket) {
            if (v.isNotEmpty()) {
                activity.buckets.add(PhotoBucketInfo(k, v[0].thumbPath, v.size, v[0].uri))
            } else {
                // An empty bucket still gets a row, with count 0 and no cover taken from any item.
                activity.buckets.add(PhotoBucketInfo(k, "", 0, Uri.parse("")))
            }
        }
        activity.bucketAdapter.submitList(activity.buckets)
        activity.binding.bucketList.adapter = activity.bucketAdapter
        activity.binding.bucketList.layoutManager = LinearLayoutManager(activity)
        activity.binding.bucketList.itemAnimator = null
        // MediaLoader always puts the all-videos entry first, even with no videos, so first() finds
        // it. The grid and selection index 0 start on this same bucket.
        activity.binding.toolbarBinding.titleText.text = activity.videosByBucket.keys.first()
        activity.binding.photoList.adapter = activity.photoAdapter
        activity.binding.photoList.layoutManager = GridLayoutManager(activity, 4)
        activity.binding.photoList.itemAnimator = null
        activity.photoAdapter.submitList(activity.videosByBucket.values.first())
        activity.bucketAdapter.selectedPosition = 0
        activity.setupTransition()

        // The item handler and the mask dispatcher share this one transition object, which targets
        // only bucketContainer.
        val transition = SlideTransition(VideoSubmitAction(activity))
        transition.addTarget(activity.binding.bucketContainer)
        activity.bucketAdapter.onItemClickListener = VideoItemClickHandler(activity, transition)
        activity.binding.maskLayer.setOnClickListener(ViewClickDispatcher(activity, transition, 1))
        activity.initDragSelect()
        activity.setupConfirmClick(1)
    }
}
