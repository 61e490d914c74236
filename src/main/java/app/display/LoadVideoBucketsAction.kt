/*
 * Loads all video buckets from MediaLoader into the activity's videoMap and adds one entry per
 * bucket to the shared buckets list. It then shows the bucket list and a four-column grid with the
 * first bucket's videos. The same slide transition drives both the bucket click listener and the
 * mask click listener. The confirm button is set up with 1 instead of the 0 used for images.
 */
package app.display

import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.mediastore.MediaLoader
import app.media.listeners.BucketClickListener
import com.selnolix.tool.media.bean.PhotoBucketInfo
import com.selnolix.tool.media.ui.SlideTransition
import com.dravenor.projectorcontrol.page.SelectDirActivity

class LoadVideoBucketsAction(private val activity: SelectDirActivity) : ()->Unit {
    override fun invoke() {
        activity.videoMap.run {
            clear()
            putAll(MediaLoader.getAllVideos(activity.applicationContext))
        }
        for ((bucketName, videos) in activity.videoMap) {
            if (videos.isNotEmpty()){
                activity.buckets.add(
                    PhotoBucketInfo(
                        name = bucketName,
                        coverUrl = videos[0].thumbPath,
                        imageCount = videos.size,
                        coverUri = videos[0].uri)
                )
            }else{
                // Empty buckets are listed too, with no cover and a count of 0.
                activity.buckets.add(PhotoBucketInfo(bucketName, "", 0, Uri.parse("")))
            }
        }
        activity.bucketAdapter.submitList(activity.buckets)
        activity.binding.bucketList.run {
            adapter = activity.bucketAdapter
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = null
        }

        // first() throws when there are no video buckets; the title, grid and selected row all
        // point at the first key.
        activity.binding.toolbarBinding.title.text = activity.videoMap.keys.first()
        activity.binding.photoList.run {
            adapter = activity.photoListAdapter
            layoutManager = GridLayoutManager(activity, 4)
            itemAnimator = null
        }
        activity.photoListAdapter.submitList(activity.videoMap.values.first())
        activity.bucketAdapter.selectedPosition = 0

        activity.setupSlideTransition()
        val mediaTransitionListener = SlideTransition(
            listener = VideoTransitionEnd(activity)).apply {
            addTarget(activity.binding.bucketContainer)
        }
        activity.bucketAdapter.onItemClickListener = VideoBucketClickListener(activity, mediaTransitionListener)
        activity.binding.maskLayer.setOnClickListener(
            BucketClickListener(activity, mediaTransitionListener, mediaType = 1)
        )
        activity.setupDragSelect()
        activity.setupConfirmButton(1)
    }
}
