/*
 * Checks a remote-cast configuration reply, given as an enabled flag and a remaining limit, and
 * shows one landscape failure dialog when casting is unavailable.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.tool.R

/**
 * 远程投屏配置回调：[enable]=false 表示投屏关闭 / [limit]<=0 表示已达最大数量，弹框提示
 */
class MileNorCallback(private val activity: ScreenControlActivity) : (Boolean, Int) -> Unit {
    override fun invoke(enable: Boolean, limit: Int) {
        // The disabled case wins, and the limit is not looked at: (false, 5) shows the enable
        // message, (true, 0) shows the limit message, and (true, 1) shows nothing.
        if (!enable) {
            // 电视端未开启投屏
            val dialog = LandscapeFailDialog()
            dialog.message = activity.getString(R.string.remote_cast_enable)
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        } else if (limit <= 0) {
            // 已达最大投屏数量
            val dialog = LandscapeFailDialog()
            dialog.message = activity.getString(R.string.remote_cast_limit)
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        }
    }

}
