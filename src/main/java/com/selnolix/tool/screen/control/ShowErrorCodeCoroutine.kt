/*
 * Shows a failure dialog for an error code, with the message resource that ErrorCodeMapper gives
 * for it.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import com.selnolix.common.view.LandscapeFailDialog
import errorcode.ErrorCodeMapper

/**
 * 协程：按错误码显示失败弹框
 */
class ShowErrorCodeCoroutine(
    private val code: Int,
    private val activity: ScreenControlActivity
) {
    fun invoke() {
        val dialog = LandscapeFailDialog()
        val msgRes = ErrorCodeMapper.getMessageRes(code)
        // A result of 0 or less means no mapped text, and the dialog is shown without a message
        // being set.
        if (msgRes > 0) {
            dialog.message = activity.getString(msgRes)
        }
        dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
    }

}
