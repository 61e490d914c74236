/*
 * Watches the screen activity's view model while the activity is at least STARTED. When projection
 * turns on or off, it updates the start/stop button. When projection turns off, it also sends an
 * exit command, drops the 16386 listener and resets the playback flows. Debounced play-info
 * changes that arrive while playing with projection on first check the device connection. They
 * then push the selected item's share URL: a media-play command for images, or a hand-built resume
 * packet carrying the saved position for videos. The 16386 listener is registered after each push
 * and removed on stop, so both paths share that router slot.
 */
package app.media.listeners

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.ui.ScreenActivity
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.media.model.PlayResumePacket
import app.ui.NetworkMonitor
import media.MediaType
import protocol.ByteUtils
import remote.PlayState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import java.nio.charset.StandardCharsets

/**
 * 生命周期感知的数据加载协程任务
 * 负责监听投屏状态和播放状态变化
 */
class LoadDataLifecycleJob(private val activity: ScreenActivity) {

    suspend fun run() {
        // repeatOnLifecycle suspends until the activity is destroyed; both collectors are
        // cancelled when it drops below STARTED and relaunched on return, so neither touches views
        // while stopped.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // 监听投屏状态变化
            launch { activity.viewModel.screenOnState.collect { onProjectionStateChanged(it) } }
            // 监听媒体变化，防抖300ms
            launch { activity.viewModel.playInfoState.debounce(300).collect { onMediaChanged(it) } }
        }
    }

    /**
     * 处理投屏状态变化
     */
    private fun onProjectionStateChanged(projection: Boolean) {
        Log.d(activity.TAG, "loadData: 投屏状态改变 $projection")
        // On stop, every playback flow returns to its idle value: totalTime Long.MAX_VALUE,
        // position 0, both states EXIT, and an empty MediaInfo paired with EXIT.
        if (!projection) {
            // 停止投屏并重置viewModel的状态
            val model = activity.viewModel
            CommandSender.SingletonHolder.instance.playExit()
            Log.d(model.tag, "移除监听器 ${model.dataCallback}")
            CommandRouter.getInstance().unregisterListener(16386)
            Log.d(model.tag, "clear: 重置viewModel的值")
            model.screenOnFlow.value = false
            model.readyFlow.value = false
            model.totalTimeFlow.value = Long.MAX_VALUE
            model.positionFlow.value = 0L
            model.playStateFlow.value = PlayState.PLAY_STATE_EXIT
            model.playInfoFlow.value = Pair(PlayState.PLAY_STATE_EXIT, MediaInfo())
        }
        // The button image and label follow the new state in both cases, apart from the reset
        // above.
        if (projection) {
            activity.binding.ivScreen.setImageResource(R.drawable.ic_screen_finish)
            activity.binding.tvScreen.text = activity.resources.getString(R.string.screen_stop)
        } else {
            activity.binding.ivScreen.setImageResource(R.drawable.ic_screen_start)
            activity.binding.tvScreen.text = activity.resources.getString(R.string.screen_start)
        }
    }

    /**
     * 处理媒体变化
     */
    private fun onMediaChanged(playInfo: Pair<PlayState, MediaInfo>) {
        // Reached only after playInfoState has stayed unchanged for 300 ms, so rapid changes
        // collapse into the last one.
        Log.d(activity.TAG, "loadData: 当前media改变")
        if (playInfo.first == PlayState.PLAY_STATE_PLAY
            && activity.viewModel.screenOnState.value
        ) {
            Log.d(activity.TAG, "loadData: 图片/视频投屏")
            val connectState = AlivePacketSender.connectionState.value
            // 未连接设备时提示连接失败
            if ((if (connectState is DeviceState.Connected) connectState.device.ipAddress else "").isEmpty()) {
                val dialog = ConnectFailDialog()
                val supportFragmentManager = activity.supportFragmentManager
                dialog.show(supportFragmentManager, "ConnectFailDialog")
            } else {
                val model = activity.viewModel
                // 获取当前选中的媒体项
                val selectedItem = activity.adapter.selectedItem
                    ?: activity.adapter.currentList[0]
                val localIp = NetworkMonitor.getLocalIpAddress()
                Log.d(model.tag, "本机ip: $localIp")
                // The share URL is built from this device's local IP and port 8087, and the same
                // string is used for both media types.
                val shareUrl = selectedItem.getShareUrl(localIp, "8087")
                when (selectedItem.type) {
                    MediaType.IMAGE -> {
                        CommandSender.SingletonHolder.instance.sendMediaPlay(shareUrl)
                    }
                    MediaType.VIDEO -> {
                        val sender = CommandSender.SingletonHolder.instance
                        // Takes the first value in the replay cache, truncated to Int; the cache
                        // must hold a value or first() throws.
                        val position = model.positionState.replayCache.first().toInt()
                        sender.connectState = AlivePacketSender.connectionState.value
                        if (sender.connectState is DeviceState.Connected) {
                            Log.d("SendDataImpl", "playResumeData")
                            val packet = PlayResumePacket(shareUrl.toByteArray(StandardCharsets.UTF_8).size)
                            val ip = NetworkMonitor.getLocalIpAddress()
                            packet.type = 0
                            packet.status = 0
                            packet.position = position
                            packet.url = shareUrl
                            packet.ipBytes = ip.toByteArray(StandardCharsets.UTF_8)
                            // 包头48字节，其后为url
                            val data = ByteArray(packet.urlData.size + 48)
                            data.fill(0)
                            val header = packet.header
                            ByteUtils.putShort(header.length, data, 0)
                            ByteUtils.putShort(header.command, data, 2)
                            ByteUtils.putInt(packet.type, data, 4)
                            ByteUtils.putInt(packet.status, data, 8)
                            ByteUtils.putInt(packet.position, data, 12)
                            val urlBytes = packet.url.toByteArray(StandardCharsets.UTF_8)
                            System.arraycopy(packet.ipBytes, 0, data, 16, packet.ipBytes.size)
                            System.arraycopy(urlBytes, 0, data, 48, urlBytes.size)
                            AlivePacketSender.sendPacket(data)
                        } else {
                            Log.e("SendDataImpl", "ConnectState.NotConnected")
                        }
                    }
                    else -> {}
                }
                Log.d(model.tag, "添加监听器 ${model.dataCallback}")
                // Registered after every push, including media types that send nothing, and paired
                // with the unregister when projection turns off.
                CommandRouter.getInstance().registerListener(16386, model.dataCallback)
            }
        }
    }
}
