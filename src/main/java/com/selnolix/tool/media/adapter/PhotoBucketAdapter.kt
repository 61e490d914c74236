/*
 * Lists photo buckets as rows with a rounded thumbnail, a name, an item count and a selection
 * icon. When the list is diffed, rows are matched by bucket name. The icon shows as selected only
 * on the row at selectedPosition. A tap anywhere on a row goes to onItemClickListener, along with
 * this adapter and the bound position.
 */
package com.selnolix.tool.media.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.blankj.utilcode.util.SizeUtils
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemPhotoBucketBinding
import com.selnolix.tool.media.bean.PhotoBucketInfo
import image.ImageLoader
import widget.RoundOutlineProvider

/**
 * 图片Bucket
 */
class PhotoBucketAdapter : BaseAdapter<PhotoBucketInfo>(DiffCallBack.instance){

    /**
     * 点击事件回调
     */
    var onItemClickListener: ((ListAdapter<PhotoBucketInfo, *>, v: View, position: Int) -> Unit)? = null

    private val imageLoader = ImageLoader()

    /**
     * 选中的item下标
     */
    var selectedPosition = -1


    class DiffCallBack private constructor() : DiffUtil.ItemCallback<PhotoBucketInfo>() {

        override fun areItemsTheSame(oldItem: PhotoBucketInfo, newItem: PhotoBucketInfo): Boolean {
            // Two buckets with the same name count as the same item, so names act as keys here and
            // should not repeat within one list.
            return newItem.name == oldItem.name
        }

        override fun areContentsTheSame(oldItem: PhotoBucketInfo, newItem: PhotoBucketInfo): Boolean {
            return newItem == oldItem
        }

        companion object {
            /**
             * One shared instance serves every adapter, since the private constructor allows no
             * other.
             */
            val instance = DiffCallBack()
        }
    }

    override fun getViewType(position: Int): Int = 0

    override fun bindItem(binding: ViewDataBinding, info: PhotoBucketInfo, position: Int) {
        if (binding !is ItemPhotoBucketBinding) return
        val context = binding.root.context

        // The clip uses the outline from RoundOutlineProvider, on top of the radius the image
        // loader applies.
        binding.thumbImage.clipToOutline = true
        binding.thumbImage.outlineProvider = RoundOutlineProvider(context)

        imageLoader.load(
            context = context,
            placeholder = ContextCompat.getDrawable(context, R.drawable.ic_video_placeholder),
            imageView = binding.thumbImage,
            data = info.thumbPath,
            radius = SizeUtils.dp2px(8f)
        )
        binding.nameText.text = info.name
        // Shows the count in brackets, so a count of 12 becomes "(12)".
        binding.countText.text = "(${info.count})"
        // While selectedPosition keeps its starting value of -1, no row matches, so no icon is
        // selected until a caller sets a position and refreshes the rows.
        binding.selectIcon.isSelected = selectedPosition == position

        binding.root.setOnClickListener {
            onItemClickListener?.invoke(this, it, position)

        }

        // The icon does not take taps, so they reach the row's click listener.
        binding.selectIcon.isClickable = false
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_photo_bucket
}
