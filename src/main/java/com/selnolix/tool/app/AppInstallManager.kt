/*
 * Keeps one install dialog per package and shows install results. On first access it registers a
 * SocketPacketHandler as a global packet listener and launches InitialScan on the main thread.
 * showInstallResult updates a dialog already stored for the package, or creates one on the
 * foreground activity and stores it. The new dialog's callbacks are wired so that loading sends a
 * command packet to the device, success detaches the dialog from its entry, and failure removes
 * the entry.
 */
package com.selnolix.tool.app

import android.util.Log
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import files.InitialScan
import files.InstallEntry
import app.lifecycle.ActivityTracker
import protocol.ByteUtils
import protocol.MessageHeader
import app.packet.JsonPacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object AppInstallManager {
    /**
     * Keyed by package name. showInstallResult reads and writes it inside main-dispatcher
     * coroutines.
     */
    val installEntries: HashMap<String, InstallEntry> = HashMap()
    lateinit var listener: PacketListener
    /**
     * Runs once, when the object is first accessed.
     */
    init {
        listener = SocketPacketHandler()
        CommandRouter.SingletonHolder.instance.registerGlobalListener(listener)
        GlobalScope.launch(Dispatchers.Main) {
            InitialScan()
        }
    }

    fun removeEntry(pkgName: String) {
        installEntries.remove(pkgName)
    }

    fun showInstallResult(state: InstallLoadingDialog.InstallState, packageName: String, apkName: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val entry = installEntries[packageName]
            var dialog: InstallLoadingDialog? = null
            // A stored dialog only gets its new state; no second dialog or new callbacks are
            // created.
            if (entry?.dialog != null) {
                entry.dialog!!.setState(state)
                return@launch
            }
            // Requires a foreground activity; without one the result is not shown.
            val activity = ActivityTracker.foregroundActivity ?: return@launch
            dialog = InstallLoadingDialog(activity)
            // The stored entry's name is preferred. SocketPacketHandler passes an empty apkName,
            // so the name comes only from an entry.
            dialog.setMessage(if (entry != null) entry.name else apkName)
            dialog.setState(state)
            dialog.loadingCallback = {
                val sender = CommandSender.SingletonHolder.instance
                sender.connectState = AlivePacketSender.connectionState.value
                if (sender.connectState is DeviceState.Connected) {
                    Log.d("SendDataImpl", "uninstallAndOpenApkNew")
                    // Builds a JSON body holding the cmd, apkName, type and packageName, and sends
                    // it only while the device state is Connected.
                    val packet = JsonPacket()
                    val objg = JSONObject()
                    try {
                        objg.put("cmd", 0x510B)
                        objg.put("name", apkName)
                        objg.put("type", 2)
                        objg.put("packageName", packageName)
                        packet.body = objg.toString().toByteArray()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // 设置消息头
                    packet.header = MessageHeader(packet.body.size.toShort(), 0x5100.toShort())

                    // 发送数据包
                    val message = ByteArray(4 + packet.body.size)
                    message.fill(0)
                    ByteUtils.putShort(packet.header.length, message, 0)
                    ByteUtils.putShort(packet.header.command, message, 2)
                    System.arraycopy(packet.body, 0, message, 4, packet.body.size)
                   AlivePacketSender.sendPacket(message)
                } else {
                    Log.e("SendDataImpl", "ConnectState.NotConnected")
                }
            }
            // Clears only the dialog and keeps the entry, so a later result for the package opens
            // a fresh dialog with the entry's name.
            dialog.successCallback = {
                val ety = installEntries[packageName]
                ety?.dialog = null
            }
            dialog.failedCallback = {
                removeEntry(packageName)
            }
            dialog.show()
            // Storing the dialog makes later results for this package update it instead of opening
            // another.
            if (installEntries.containsKey(packageName)) {
                installEntries[packageName]!!.dialog = dialog
            } else {
                installEntries[packageName] = InstallEntry(packageName, apkName, dialog)
            }
        }
    }
}
