/*
 * Starts mirroring to the phone only when the activity is not already mirroring; otherwise it
 * shows a failure dialog.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog

/**
 * 协程：未在投屏时启动投屏，否则弹框提示
 */
class ToggleMirrorCoroutine(private val activity: ScreenControlActivity) {
    fun invoke() {
        if (!activity.isMirroring) {
            // The activity is prepared first, then the same activity is passed to the static
            // starter.
            activity.prepareMirror()
            ScreenControlActivity.startMirrorToPhone(activity)// 启动手机镜像
        } else {
            // 弹框提示
            val dialog = LandscapeFailDialog()
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        }
    }
}
