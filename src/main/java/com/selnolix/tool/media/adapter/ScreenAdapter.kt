/*
 * Adapts a list of MediaInfo items into image thumbnails and tracks one selected row. For each
 * row, bindItem loads the thumbnail with Glide, sets the mask highlight from selectedPosition, and
 * installs a tap handler. The tap handler moves the selection, redraws the old and new rows, and
 * then notifies itemClickListener. DiffCallBack treats items with the same path as the same row
 * and compares every field to decide whether that row is rebound.
 */
package com.selnolix.tool.media.adapter

import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemScreenListBinding
import com.selnolix.tool.media.bean.MediaInfo

import media.MediaType

import image.ImageLoader
import com.bumptech.glide.signature.ObjectKey

 class ScreenAdapter : BaseAdapter<MediaInfo>(DiffCallBack) {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted at first, and
     * the tap handler in bindItem changes it.
     */
    var selectedPosition = 0
    /**
     * Receives this adapter, the tapped view and the tapped position, after the selection has
     * already moved.
     */
    var itemClickListener:((ListAdapter<MediaInfo, *>, View, Int)->(Unit))? = null
    private val imageLoader = ImageLoader()

    /**
     * Returns null when the index is past the end of the list, for example when the list shrinks
     * to 2 items while selectedPosition is 3.
     */
    val selectedItem: MediaInfo? get() {
        return if (selectedPosition < currentList.size) {
            getItem(selectedPosition)
        }else{
            null
        }
    }

    /**
     * A single view type, so every row reuses the same layout.
     */
    override fun getViewType(position: Int): Int = 0

    override fun getLayoutRes(position: Int): Int = R.layout.item_screen_list

    override fun bindItem(
        binding: ViewDataBinding,
        info: MediaInfo,
        position: Int,
    ) {

        // Bindings of any other type are left untouched.
        when (binding) {
            is ItemScreenListBinding -> {
                val context = binding.root.context
                // Only videos get a drawable shown while the bitmap loads; images and other types
                // show nothing until it arrives.
                val drawable = if (info.type == MediaType.VIDEO) {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_video_placeholder,
                    )
                } else {
                    null
                }
                // Square thumbnail sized to the image view, keyed by the file path
                val size = binding.screenImage.width
                Glide.with(binding.root.context)
                    .asBitmap()
                    .load(info.uri)
                    .signature(ObjectKey(info.path))
                    .apply(
                        RequestOptions()
                            .override(size, size)
                            .placeholder(drawable)
                            .centerCrop()
                    )
                    .into(binding.screenImage)
                Log.d(
                    "screenAdapter",
                    "bindData: ${info.thumbPath} ${info.uri}"
                )
                // This is set on every bind, so a recycled view never keeps the highlight from a
                // previous row.
                binding.maskLayer.isSelected = selectedPosition==position
                binding.screenImage.setOnClickListener {
                    val lastPosition = selectedPosition
                    selectedPosition = position
                    // Both the new and the previous row are rebound so the mask moves; tapping the
                    // already selected row notifies that row twice.
                    notifyItemChanged(position)
                    notifyItemChanged(lastPosition)
                    // The listener runs after selectedPosition changes, so selectedItem already
                    // returns the tapped item.
                    itemClickListener?.invoke(this, it, position)
                }
            }
        }
    }

    object DiffCallBack : DiffUtil.ItemCallback<MediaInfo>() {
        /**
         * 判断Item的唯一标识item
         */
        override fun areItemsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
            // Two entries with the same path count as one item even if other fields differ, and
            // areContentsTheSame then decides whether to rebind.
            return oldItem.path == newItem.path
        }

        /**
         * 判断Item内容是否发生变化
         */
        override fun areContentsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
            // Data-class equality compares every constructor property, uri included, so any
            // changed field causes a rebind.
            return oldItem == newItem
        }
    }

}
