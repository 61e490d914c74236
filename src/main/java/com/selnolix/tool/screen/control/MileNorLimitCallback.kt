/*
 * Reads an enabled flag and a remaining limit from a remote-cast configuration reply, and shows at
 * most one failure dialog: the disabled case first, else an exhausted limit.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.tool.R

/**
 * 远程投屏配置回调：enable=false表示投屏关闭，limit<=0表示达到最大投屏数量限制
 */
class MileNorLimitCallback(private val activity: ScreenControlActivity):(Boolean, Int) ->Unit {
    override fun invoke(enable: Boolean, limit: Int) {
        // The limit is read only when enable is true: (true, 0) or (true, -1) show the limit
        // message, while (true, 3) shows nothing.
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
