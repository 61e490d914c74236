/*
 * Subscribes a ConnectStateCollector to the shared connection-state flow, so each state is logged
 * and a disconnect raises a dialog.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import app.device.model.AlivePacketSender

/**
 * 收集设备连接状态
 */
class StartMirrorToPhoneCoroutine(private val activity: ScreenControlActivity) {
    suspend fun invoke() {
        val state = AlivePacketSender.connectionState
        state.collect(ConnectStateCollector(activity))
    }
}
