/*
 * Shows the landscape failure dialog with no message set, under the same fragment tag that the
 * other dialog helpers here use.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog

/**
 * 协程：投屏失败弹框
 */
class ShowLandscapeFailCoroutine(private val activity: ScreenControlActivity) {
    fun invoke() {
        // 弹框提示
        val dialog = LandscapeFailDialog()
        dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
    }

}
