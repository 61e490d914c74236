/*
 * Holds playback state for the projection screen as StateFlows, sends seek commands to the remote
 * device, and parses status packets the device sends back. seek writes an 8-byte packet and sends
 * it through AlivePacketSender, but only when the connection is Connected. dataCallback turns each
 * status packet into a PlayStatusMessage, maps its code to a PlayState and, while playing, updates
 * current and total time. clear puts progress and ready state back to their starting values when a
 * screen is left.
 */
package com.selnolix.tool.media.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnolix.tool.media.bean.MediaInfo
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import java.net.URLDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import protocol.ByteUtils
import remote.PlayState
import remote.PlayStatusMessage
import remote.SeekCommand
import media.MediaType

class ScreenViewModel : ViewModel() {
    val tag = "ScreenViewModel"

    val positionFlow = MutableStateFlow(0L)
    val positionState = positionFlow.asStateFlow()

    val currentTimeFlow = MutableStateFlow(0L)
    val currentTimeState = currentTimeFlow.asStateFlow()
    /**
     * Long.MAX_VALUE until a PLAY status reports a real duration, and again after clear.
     */
    val totalTimeFlow = MutableStateFlow(Long.MAX_VALUE)
    val totalTimeState = totalTimeFlow.asStateFlow()

    val screenOnFlow = MutableStateFlow(false)
    val screenOnState = screenOnFlow.asStateFlow()

    val playStateFlow = MutableStateFlow(PlayState.PLAY_STATE_EXIST)
    val playStateState = playStateFlow.asStateFlow()

    fun setPlayState(p: PlayState) {
        playStateFlow.value = p
    }

    fun setPosition(p: Long) {
        positionFlow.value = p
    }

    //连接正常时，向设备发送跳转到指定位置的指令
    fun seek(p: Long) {
        // The current connection state is copied into CommandSender before the check, so its
        // connectState matches the value just read.
        val sendData = CommandSender.SingletonHolder.instance
        // toInt keeps only the low 32 bits, so positions must fit in an Int.
        val position = p.toInt()
        val connection = AlivePacketSender
        sendData.connectState = connection.connectionState.value
        if (sendData.connectState is DeviceState.Connected) {
            Log.d("SendDataImpl", "playSeek")
            val command = SeekCommand()
            command.position = position
            // 8-byte packet: header length at 0, header command at 2, position at 4.
            val bytes = ByteArray(8)
            val header = command.header
            ByteUtils.putShort(header.length, bytes, 0)
            ByteUtils.putShort(header.command, bytes, 2)
            ByteUtils.putInt(command.position, bytes, 4)
            connection.sendPacket(bytes)
        } else {
            // When not connected the seek is dropped, not queued.
            Log.e("SendDataImpl", "ConnectState.NotConnected")
        }
    }

    val mediaList: MutableLiveData<List<MediaInfo>> = MutableLiveData()

    val statusFlow = MutableStateFlow(PlayStatusMessage());
    val statusState = statusFlow.asStateFlow();

    val readyFlow = MutableStateFlow(false)
    val readyState = readyFlow.asStateFlow()
    val playInfoFlow = MutableStateFlow(PlayState.PLAY_STATE_EXIST to MediaInfo())
    val playInfoState = playInfoFlow.asStateFlow()

    fun setPlayInfo(info: Pair<PlayState, MediaInfo>) {
        playInfoFlow.value = info
    }

    fun setReady(b: Boolean) {
        readyFlow.value = b
    }

    fun setScreenState(on: Boolean) {
        Log.d(tag, "setScreenState: 投屏状态 $on")
        screenOnFlow.value = on
    }

    fun clear() {
        Log.d(tag, "clear: 重置viewModel的状态值")
        setReady(false)
        totalTimeFlow.value = Long.MAX_VALUE
        setPosition(0)
        currentTimeFlow.value = 0L
        // clear marks play info as EXIT, while its starting value is EXIST.
        setPlayInfo(Pair(PlayState.PLAY_STATE_EXIT, MediaInfo()))
    }

    val callbackResult = MutableLiveData<Pair<MediaType, Int>>()

    //解析设备回传的播放状态：前12字节为状态、当前时间、总时长，其余为两次URL编码的文本
    val dataCallback = PacketListener { cmd: Int, data: ByteArray ->

        if (data.size < 12) {
            Log.e(tag, "cmd=$cmd callback: packet too short, size=${data.size}")
            return@PacketListener
        }

        val message = PlayStatusMessage()
        statusFlow.value = message

        // Status, current time and total time each come from 4 bytes at offsets 0, 4 and 8, read
        // with ByteUtils.toInt.
        message.status = ByteUtils.toInt(ByteArray(5).also { System.arraycopy(data, 0, it, 0, 4) })
        message.currentTime = ByteUtils.toInt(ByteArray(5).also { System.arraycopy(data, 4, it, 0, 4) })
        message.totalTime = ByteUtils.toInt(ByteArray(5).also { System.arraycopy(data, 8, it, 0, 4) })
        // Whatever follows the fixed part is text; for example a 20-byte packet leaves 8 bytes,
        // read with the platform default charset.
        val strLen = data.size - 12
        val tt = String(data.copyOfRange(12, 12 + strLen))
        try {
            // Decoded twice, so "%2541" becomes "%41" and then "A"; if either pass throws, content
            // goes back to the raw text.
            message.content = (URLDecoder.decode(tt, "utf-8"))
            message.content = (URLDecoder.decode(message.content, "utf-8"))
        } catch (e: Exception) {
            message.content = tt
        }

        Log.d(
            tag,
            "cmd=" + cmd + " callback: " + message.status + "," + message.currentTime + "," + message.totalTime + "," + message.content
        )

        // Only status 1 updates the times; any code outside 0 to 5 leaves the play state as it
        // was.
        when (message.status) {
            0 -> {
                setPlayState(PlayState.PLAY_STATE_ERROR)
            }
            1 -> {
                setPlayState(PlayState.PLAY_STATE_PLAY)
                currentTimeFlow.value = message.currentTime.toLong()
                totalTimeFlow.value = message.totalTime.toLong()
            }
            2 -> {
                setPlayState(PlayState.PLAY_STATE_PAUSE)
            }
            3 -> {
                setPlayState(PlayState.PLAY_STATE_STOP)
            }
            4 -> {
                setPlayState(PlayState.PLAY_STATE_EXIT)
            }
            5 -> {
                setPlayState(PlayState.PLAY_STATE_EXIST)
            }
            else -> {}
        }

    }

}
