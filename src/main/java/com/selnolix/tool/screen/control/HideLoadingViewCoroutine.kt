/*
 * Removes the activity's loading overlay; GONE rather than INVISIBLE also frees the space it took
 * in the layout.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import android.view.View

/**
 * 协程：结束加载界面
 */
class HideLoadingViewCoroutine(private val activity: ScreenControlActivity) {
    fun invoke() {
        activity.binding.loadingLayout.root.visibility = View.GONE
    }
}
