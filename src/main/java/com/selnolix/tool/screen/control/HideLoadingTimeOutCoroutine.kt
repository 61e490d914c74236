/*
 * Ends a timed-out load: the loading overlay is removed from layout, then a long toast shows the
 * timeout message resource.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import android.view.View
import android.widget.Toast
import com.selnolix.tool.R

/**
 * 协程：隐藏加载页面并提示超时
 */
class HideLoadingTimeOutCoroutine(private val activity: ScreenControlActivity) {
    fun invoke() {
        activity.binding.loadingLayout.root.visibility = View.GONE
        Toast.makeText(activity.applicationContext, R.string.msg_reason_time_over_tips, Toast.LENGTH_LONG).show()
    }
}
