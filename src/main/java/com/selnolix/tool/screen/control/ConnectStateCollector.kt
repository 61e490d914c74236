/*
 * Acts as the collector for connection-state values: each value is logged under the activity's
 * tag, and a failure dialog follows only on a disconnect.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import android.util.Log
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.networklibrary.api.ConnectState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集连接状态值：当设备断开连接时，显示连接失败弹框
 */
class ConnectStateCollector(private val activity: ScreenControlActivity):FlowCollector<ConnectState> {
    override suspend fun emit(value: ConnectState) {
        Log.d(activity.tag, "connectState=$value")
        // Connected and any other states fall through with only the log line.
        if (value is ConnectState.NotConnected) {
            val dialog = LandscapeFailDialog()
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        }
    }
}
