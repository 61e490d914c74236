/*
 * Works like the plain toggle, but the error code also decides the start: mirroring begins only if
 * it is not already running and ErrorCodeMapper allows the code.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog
import errorcode.ErrorCodeMapper

/**
 * 协程：按错误码判断是否允许投屏，并显示对应提示
 */
class ToggleMirrorErrorCoroutine(
    private val activity: ScreenControlActivity,
    private val code: Int
) {
    fun invoke() {
        if (!activity.isMirroring && ErrorCodeMapper.isMirrorAllowed(code)) {
            activity.prepareMirror()
            ScreenControlActivity.startMirrorToPhone(activity)
        } else {
            // Both blocking cases land here, so even while mirroring the dialog shows the code's
            // mapped message, or none if the resource is 0 or less.
            val dialog = LandscapeFailDialog()
            val msgRes = ErrorCodeMapper.getMessageRes(code)
            if (msgRes > 0) {
                dialog.message = activity.getString(msgRes)
            }
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        }
    }

}
