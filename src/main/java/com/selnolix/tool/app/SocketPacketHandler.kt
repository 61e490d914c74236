/*
 * Handles device packets whose message command is 0x5100 and whose body is UTF-8 JSON. For inner
 * cmd 0x510C it updates PackageRegistry, rechecks the package with PackageChecker, and shows
 * install success or failure through AppInstallManager. Inner cmd 0x510D only logs progress. Any
 * other cmd, and any other message command, is ignored.
 */
package com.selnolix.tool.app

import android.util.Log
import app.device.model.PacketListener
import apps.check.PackageChecker
import network.PackageRegistry
import network.PackageRemovalPredicate
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class SocketPacketHandler: PacketListener {
    override fun onPacket(msgCmd: Int, data: ByteArray) {
        if (msgCmd == 0x5100) {
            // A malformed body is logged and the packet is dropped.
            val json = try {
                JSONObject(String(data, StandardCharsets.UTF_8))
            }catch (e: Exception){
                e.printStackTrace()
                null
            }
            json?.let {
                // optInt and optString return 0 or an empty string for missing fields, so a
                // missing cmd matches no branch.
                val cmd = it.optInt("cmd");
                val pkgName = it.optString("packageName")
                val name = it.optString("name");
                if (0x510C == cmd) { //安装、更新、卸载的 结果
                    val type = it.optInt("type")
                    Log.d("devtag","callback: type:$type,packageName$pkgName")
                    when (type) {
                        1 -> { //安装完成
                            // Records the installed package with the name reported in the packet.
                            PackageRegistry.packages.add(PackageRegistry.Entry().also {
                                it.packageName = pkgName
                                it.appName = name
                            })
                            PackageChecker.isInstalled(pkgName)
                            // Passes an empty apkName, so the dialog message comes only from a
                            // stored entry for the package.
                            AppInstallManager.showInstallResult(InstallLoadingDialog.InstallState.SUCCESS,pkgName,"")
                        }
                        2 -> { //卸载完成
                            // Removes every registry entry that the predicate matches for this
                            // package. No dialog is shown for uninstalls.
                            PackageRegistry.packages.removeIf(PackageRemovalPredicate(pkgName))
                            PackageChecker.isInstalled(pkgName)
                        }
                        3 -> { //安装失败
                            PackageChecker.isInstalled(pkgName)
                            // A type that matches none of these branches is ignored.
                            AppInstallManager.showInstallResult(InstallLoadingDialog.InstallState.FAILED,pkgName,"")
                        }
                    }
                }else if( 0x510D == cmd){// 安装进度
                    Log.d("devtag","callback: progress:${it.optInt("progress")},packageName$pkgName")
                }
            }
        }
    }
}
