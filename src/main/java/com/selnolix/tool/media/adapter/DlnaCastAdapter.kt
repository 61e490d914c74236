/*
 * Shows media items as thumbnail rows, one of them highlighted. When the list is diffed, rows are
 * matched by id. Each row loads its thumbnail with a picture or video placeholder picked by media
 * type. A click goes to onItemClickListener, which gets the adapter as its receiver along with the
 * view and the bound position, so the caller can change selectedPosition and refresh the rows.
 */
package com.selnolix.tool.media.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemDlnaScreenListBinding
import com.selnolix.tool.media.bean.MediaInfo
import com.blankj.utilcode.util.SizeUtils
import image.ImageLoader
import media.MediaType

/**
 * DLNA 浏览 影音数据
 */
class DlnaCastAdapter : BaseAdapter<MediaInfo>(mediaDiffCallback){

    /**
     * 点击事件回调
     */
    var onItemClickListener: (ListAdapter<MediaInfo, *>.(v: View, position: Int) -> Unit)? = null

    /**
     * 选中的item下标 默认第一个选中
     */
    var selectedPosition = 0
    private val imageLoader = ImageLoader()


    companion object {
        // Two entries with the same id count as the same item, so a changed entry is rebound in
        // place, and a full == check decides whether it must be redrawn.
        private val mediaDiffCallback: DiffUtil.ItemCallback<MediaInfo> = object : DiffUtil.ItemCallback<MediaInfo>() {

            override fun areItemsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
                return newItem == oldItem
            }
        }
    }

    override fun getViewType(position: Int): Int = 0

    override fun bindItem(binding: ViewDataBinding, info: MediaInfo, position: Int) {
        if (binding !is ItemDlnaScreenListBinding) return
        val context = binding.root.context

        imageLoader.load(
            context = context,
            placeholder = if (info.type == MediaType.IMAGE) ContextCompat.getDrawable(context, R.drawable.ic_picture_placeholder)
            else ContextCompat.getDrawable(context, R.drawable.ic_video_placeholder),
            imageView = binding.ivThumbnail,
            data = info.path,
            radius = SizeUtils.dp2px(8f)
        )

        // Setting selectedPosition does not redraw anything by itself, so the caller has to notify
        // the affected rows before the highlight moves.
        binding.maskLayer.isSelected = selectedPosition == position

        binding.root.setOnClickListener {
            // The position is the one captured when this row was last bound.
            onItemClickListener?.invoke(this, it, position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_dlna_screen_list

}
