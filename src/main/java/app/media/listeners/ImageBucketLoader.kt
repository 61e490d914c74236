/*
 * Loads all images grouped by bucket from MediaLoader, fills the bucket list and a four-column
 * photo grid, and wires the folder-picker interactions of SelectDirActivity. Run as a () -> Unit,
 * it writes straight into the activity's shared state (imagesByBucket, buckets, selectedMedia,
 * expanded), which BucketClickListener later reads. The grid starts on the first bucket, and
 * selectedPosition 0 points at the same entry. A bucket click or a mask click then swaps
 * selectedMedia, which the transition callback submits to photoAdapter.
 */
package app.media.listeners

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.mediastore.MediaLoader
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.bean.PhotoBucketInfo
import com.selnolix.tool.media.ui.SelectDirActivity
import com.selnolix.tool.media.ui.SlideTransition

class ImageBucketLoader(private val activity: SelectDirActivity) : () -> Unit {
    override fun invoke() {
        // Cleared before refilling, so buckets that no longer exist drop out of the map.
        activity.imagesByBucket.clear()
        activity.imagesByBucket.putAll(MediaLoader.getAllImages(activity.applicationContext))
        for ((k, v) in activity.imagesByBucket) {
            if (v.isNotEmpty()) {
                // The first item serves as the folder cover (path and uri) and the list size as
                // its count; a bucket of 12 images shows 12.
                activity.buckets.add(PhotoBucketInfo(k, v[0].path, v.size, v[0].uri))
            } else {
                // An empty bucket still gets a row, with count 0 and no cover taken from any item.
                activity.buckets.add(PhotoBucketInfo(k, "", 0, Uri.parse("")))
            }
        }
        activity.bucketAdapter.submitList(activity.buckets)
        activity.binding.bucketList.adapter = activity.bucketAdapter
        activity.binding.bucketList.layoutManager = LinearLayoutManager(activity)
        activity.binding.bucketList.itemAnimator = null
        // MediaLoader always puts the all-pictures entry first, even with no images, so first()
        // finds it.
        activity.binding.toolbarBinding.titleText.text = activity.imagesByBucket.keys.first()
        activity.binding.photoList.adapter = activity.photoAdapter
        activity.binding.photoList.layoutManager = GridLayoutManager(activity, 4)
        activity.binding.photoList.itemAnimator = null
        activity.photoAdapter.submitList(activity.imagesByBucket.values.first())
        activity.bucketAdapter.selectedPosition = 0
        activity.setupTransition()
        val transition = SlideTransition {
            activity.photoAdapter.submitList(activity.selectedMedia)
        }
        transition.addTarget(activity.binding.bucketContainer)
        // Uses the clicked position rather than selectedPosition, and otherwise repeats
        // BucketClickListener's image branch on the same transition.
        activity.bucketAdapter.onItemClickListener = { adapter, _, position ->
            TransitionManager.beginDelayedTransition(activity.binding.rootLayout, transition)

            val selectedPosition = position
            val selectedBucketName = adapter.currentList[selectedPosition].name
            if (activity.imagesByBucket.containsKey(selectedBucketName)) {
                // 展开状态切换，显示或隐藏文件夹列表
                val list = activity.imagesByBucket.getValue(selectedBucketName) as ArrayList<MediaInfo>
                activity.selectedMedia = list
                activity.binding.toolbarBinding.titleText.text = selectedBucketName
                activity.expanded = !activity.expanded

                activity.binding.bucketContainer.visibility =
                    if (activity.expanded) View.VISIBLE else View.GONE
                activity.binding.maskLayer.visibility =
                    if (activity.expanded) View.VISIBLE else View.GONE
                activity.rotateArrow()
            }
        }
        activity.binding.maskLayer.setOnClickListener(BucketClickListener(activity, transition, 0))
        activity.initDragSelect()
        activity.setupConfirmClick(0)
    }
}
