/*
 * Shows a grid of photos and videos that can be picked in any number, and numbers the picked items
 * in the order they were chosen. setItemSelected keeps selectedPositions, selectedItems and
 * selectedCount in step and asks for the affected rows to be rebound. bindItem then reads
 * selectedItems to set the icon, the mask and the 1-based order number. Stable ids come from each
 * item's path, which is also what the diff callback uses to decide that two entries are the same
 * item.
 */
package com.selnolix.tool.media.adapter

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemPhotoListBinding
import com.selnolix.tool.media.bean.MediaInfo
import image.ImageLoader
import media.MediaType
import java.util.Locale

/**
 * 图片列表
 */
class PhotoListAdapter : BaseAdapter<MediaInfo>(DiffCallBack.instance) {


    /**
     * item长按事件
     */
    var onItemLongClickListener: ((ListAdapter<MediaInfo, *>, v: View, position: Int) -> Unit)? = null

    /**
     * 点击事件回调
     */
    var onItemClickListener: ((ListAdapter<MediaInfo, *>, v: View, position: Int) -> Unit)? = null


    init {
        // 设置此属性 每次刷新时，都会调用getItemId方法
        setHasStableIds(true)
    }

    /**
     * 选中的item数量
     */
    var selectedCount = 0

    private val imageLoader = ImageLoader()


    /**
     * 已选择item集合
     */
    val selectedItems = ArrayList<MediaInfo>()

    /**
     * 已选择item集合下标
     */
    private val selectedPositions = ArrayList<Int>()


    class DiffCallBack private constructor() : DiffUtil.ItemCallback<MediaInfo>() {

        override fun areContentsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
            return oldItem.path == newItem.path
        }

        companion object {
            val instance = DiffCallBack()
        }
    }

    override fun getViewType(position: Int): Int = 0

    override fun bindItem(binding: ViewDataBinding, info: MediaInfo, position: Int) {
        if (binding !is ItemPhotoListBinding) return

        val context = binding.root.context

        imageLoader.load(
            context = context,
            placeholder = if (info.type == MediaType.IMAGE) ContextCompat.getDrawable(context, R.drawable.ic_picture_placeholder)
            else ContextCompat.getDrawable(context, R.drawable.ic_video_placeholder),
            imageView = binding.image,
            data = info.path,
            radius = 0
        )
        if (info.type == MediaType.VIDEO) {
            Log.d("videoName", "bindData: " + info.name + " " + info.duration)
            binding.tvVideoDuration.visibility = View.VISIBLE
            // Turns milliseconds into a clock string: 3,725,000 ms is 3725 s, which gives
            // 01:02:05, while 65,000 ms has zero hours and gives 01:05.
            binding.tvVideoDuration.text = info.duration.let { milliseconds ->
                val totalSeconds = milliseconds / 1000
                val totalHours = totalSeconds / 3600
                val totalMinutes = totalSeconds % 3600 / 60
                val remainingSeconds = totalSeconds % 60
                val hour = "%02d".format(Locale.CHINA, totalHours)
                val minute = "%02d".format(Locale.CHINA, totalMinutes)
                val second = "%02d".format(Locale.CHINA, remainingSeconds)
                if (totalHours > 0) {
                    "$hour:$minute:$second"
                } else {
                    "$minute:$second"
                }

            }
        } else {
            // Rows are reused, so a non-video item has to hide any duration label that a previous
            // video left visible.
            binding.tvVideoDuration.visibility = View.GONE
        }
        binding.selectIcon.isSelected = selectedItems.contains(info)
        binding.tvNumber.visibility = if (selectedItems.contains(info)) View.VISIBLE else View.GONE
        binding.maskLayer.visibility = if (selectedItems.contains(info)) View.VISIBLE else View.GONE
        // The number is the item's place in selectedItems plus one, so the first pick shows 1. The
        // match is decided by equality, not by position.
        binding.tvNumber.text = if (selectedItems.contains(info)) "${selectedItems.indexOf(info) + 1}" else ""

        binding.root.setOnLongClickListener {
            onItemLongClickListener?.invoke(this@PhotoListAdapter, it, position)
            // Returning true consumes the long press, so a plain click does not also fire.
            return@setOnLongClickListener true
        }
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(this, it, position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_photo_list

    /**
     * Out-of-range positions are ignored, and selecting a position that is already in
     * selectedPositions adds nothing. Every row that is still selected gets notified, because
     * removing one pick shifts the order numbers of the picks made after it.
     */
    fun setItemSelected(position: Int, isSelected: Boolean) {
        if (position < 0 || position >= currentList.size) return
        Log.d("listAdapter", "setSelectPosition: $isSelected $selectedCount false")
        if (isSelected && !selectedPositions.contains(position)) {
            selectedPositions.add(position)
            selectedItems.add(getItem(position))
            selectedCount ++
        } else if (!isSelected) {
            Log.d("listAdapter", "setSelectPosition: 反选$position")
            selectedPositions.remove(position)
            selectedItems.remove(getItem(position))
            // Here the count is taken from the list size, so it stays correct even when the
            // position was never selected.
            selectedCount = selectedItems.size
        }
        selectedPositions.forEach {
            Log.d("position", "bindData: $it")
            notifyItemChanged(it)
        }
        notifyItemChanged(position)
    }

    override fun getItemId(position: Int): Long {
        // The id follows the item's path rather than its place in the list, so the same media
        // keeps its id when rows shift.
        return getItem(position).path.hashCode().toLong()
    }

}
