/*
 * Gives ViewPager2 one page per media item, using the list passed in at construction.
 * createFragment picks ScreenImageFragment for IMAGE items and ScreenVideoFragment for every other
 * type. It passes the item as a Serializable argument, stored under "photoInfo" or "videoInfo"
 * depending on the page type.
 */
package com.selnolix.tool.media.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.ui.ScreenImageFragment
import com.selnolix.tool.media.ui.ScreenVideoFragment
import media.MediaType

/**
 * 图片Pager
 */
class PhotoPagerAdapter(activity: FragmentActivity, private val data: List<MediaInfo>): FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment :Fragment= if (data[position].type == MediaType.IMAGE) {
            ScreenImageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("photoInfo", data[position])
                }
            }
        } else {
            ScreenVideoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("videoInfo", data[position])
                }
            }
        }
        return fragment
    }

}
