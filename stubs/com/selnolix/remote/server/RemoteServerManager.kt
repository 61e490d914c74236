// Stand-in for the maker's relay SDK (com.selnolix.remote.server), which cannot be had. The real
// client talks to the maker's relay server on the internet, which commands the displays (TVs). This
// one is a plain local stand-in, so the app's remote paths can run:
// - the displays reachable "through the relay" are set for the run with the system property
//   "remoteserver.stub.display" = "<casting code>,<display device id>,<display name>" (unset: none);
// - connectDisplay(code) with that code reports onDisplayConnected and then onDisplayReport for that
//   display; any other code reports onError with "display not found";
// - disconnectDisplay(code) of the connected display reports onDisplayDisconnected; disconnect()
//   ends the phone's link: the display still connected, if any, is dropped the same way;
// - callbacks arrive on the stand-in's own thread, as a network client's would;
// - pushes, ready signals and private data have no display to go to: they are only logged; the P2P
//   keys are empty (no P2P service here).
package com.selnolix.remote.server

import android.util.Log
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class RemoteServerManager private constructor() {

    private val callbacks = CopyOnWriteArrayList<RemoteServerCallback>()
    private val relayThread = Executors.newSingleThreadExecutor { r ->
        Thread(r, "RemoteServerManager").apply { isDaemon = true }
    }
    @Volatile
    private var connected: DisplayDeviceVO? = null

    fun addCallback(callback: RemoteServerCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: RemoteServerCallback) {
        callbacks.remove(callback)
    }

    fun connectDisplay(displayCode: Int) {
        Log.d(TAG, "connectDisplay: $displayCode")
        relayThread.execute {
            val display = findDisplay(displayCode)
            if (display == null) {
                callbacks.forEach { it.onError(CastError(ERROR_DISPLAY_NOT_FOUND, "display not found")) }
            } else {
                connected = display
                callbacks.forEach { it.onDisplayConnected(display, ControllerDeviceVO()) }
                callbacks.forEach { it.onDisplayReport(DisplayReportVO(display)) }
            }
        }
    }

    fun disconnectDisplay(displayCode: Int) {
        Log.d(TAG, "disconnectDisplay: $displayCode")
        relayThread.execute {
            val display = connected
            if (display != null && display.displayCode == displayCode) {
                connected = null
                callbacks.forEach { it.onDisplayDisconnected(display) }
            }
        }
    }

    fun disconnect() {
        Log.d(TAG, "disconnect")
        relayThread.execute {
            val display = connected ?: return@execute
            connected = null
            callbacks.forEach { it.onDisplayDisconnected(display) }
        }
    }

    fun getP2PKey(castSessionId: Long): P2PKeyVO {
        Log.d(TAG, "getP2PKey: $castSessionId")
        return P2PKeyVO("", "", "", "", "")
    }

    fun startPush(castSessionId: Long, netAddress: String) {
        Log.d(TAG, "startPush: $castSessionId $netAddress")
    }

    fun readyToPush(castSessionId: Long) {
        Log.d(TAG, "readyToPush: $castSessionId")
    }

    fun sendPrivateData(data: String) {
        Log.d(TAG, "sendPrivateData: $data")
    }

    private fun findDisplay(displayCode: Int): DisplayDeviceVO? {
        val parts = System.getProperty(DISPLAY_PROPERTY)?.split(",", limit = 3) ?: return null
        if (parts.size < 3 || parts[0].trim().toIntOrNull() != displayCode) return null
        return DisplayDeviceVO(parts[1].trim(), displayCode, parts[2].trim())
    }

    companion object {
        private const val TAG = "RemoteServerManager"
        const val DISPLAY_PROPERTY = "remoteserver.stub.display"
        const val ERROR_DISPLAY_NOT_FOUND = 404

        @get:JvmName("instance")
        val instance: RemoteServerManager by lazy { RemoteServerManager() }

        @JvmStatic
        fun getInstance(): RemoteServerManager = instance
    }
}
