/*
 * Handles the reply to a mirror request by decoding the payload as UTF-8 JSON. A result of 0
 * starts a ScreenSink that plays into the activity's surface, using the device IP from the current
 * Connected state. Any other reply shows a failure dialog. The sink, holder and listener are kept
 * on CoroutineDelay, so they are shared across replies.
 */
package com.selnolix.tool.screen.control

import com.dravenor.projectorcontrol.page.ScreenControlActivity
import android.util.Log
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.media.library.ScreenSink
import app.device.model.AlivePacketSender
import com.selnolix.networklibrary.api.ConnectState
import app.device.model.PacketListener
import org.json.JSONObject
import app.remote.touch.SimplePlayerListener
import screensink.CoroutineDelay
import java.nio.charset.StandardCharsets

/**
 *  投屏响应回调处理：解析 JSON，成功则起动 ScreenSink，失败弹框
 */
class MirrorResponseHandler(private val activity: ScreenControlActivity):PacketListener {

    override fun onPacket(cmd: Int, data: ByteArray) {
        val tag = activity.tag
        Log.d(tag, "cmd=$cmd data=${String(data, StandardCharsets.UTF_8)}")

        // Data that cannot be parsed becomes null instead of throwing, and then counts as a
        // failure.
        val json = try {
            JSONObject(data.toString(StandardCharsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A missing result key yields -1, so only an explicit 0 succeeds; a null json compares
        // null with 0 and fails.
        val success = json?.optInt("result", -1) == 0
        if (success) {
            val state = AlivePacketSender.connectionState
            // This cast expects the connection to still be Connected; any other state throws
            // ClassCastException here.
            val value = state.value as ConnectState.Connected
            val (_, ipAddress) = value.device
            Log.d(tag, "ipAddress=$ipAddress")

            val applicationContext = activity.applicationContext
            val surfaceHolder = activity.mSurfaceView.holder
            val playerListener = activity.listener
            CoroutineDelay.surfaceHolder = surfaceHolder
            CoroutineDelay.playerListener = playerListener
            // The sink is created only once and reused by later successful replies, while the
            // listener, init and start still run every time.
            if (CoroutineDelay.screenSink == null) {
                CoroutineDelay.screenSink = ScreenSink(applicationContext.applicationContext)
            }
            CoroutineDelay.screenSink!!.setPlayerListener(SimplePlayerListener())
            CoroutineDelay.screenSink!!.init(ipAddress)
            CoroutineDelay.screenSink!!.start(CoroutineDelay.surfaceHolder)


        } else {
            // 失败：弹框提示
            val dialog = LandscapeFailDialog()
            // With no JSON this is null, and a missing msg key gives an empty string.
            dialog.message = json?.optString("msg", "")
            dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
        }
    }

}
