/*
 * Holds state shared by the document screens: the current file, a path, a selection and casting
 * flags taken from the AppState singleton. It also builds the HTTP link through which a file is
 * shared.
 */
package com.selnolix.tool.file

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.device.model.PacketListener
import app.files.DocumentItem
import app.listeners.DeviceEventType
import app.network.AppState
import app.ui.NetworkMonitor
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DocShareViewModel : ViewModel() {
    val tag = "DocShareViewModel"
    val pathState = MutableStateFlow("")

    var castClient: PacketListener? = null

    val selectedItem = MutableStateFlow<Pair<DeviceEventType, String?>?>(null)

    /**
     * LiveData
     *如果从网络层、数据层、界面层来看，LiveData可以说是一个界面状态的回调，简单点说：它的使用方法与Callback非常类似，都是使用一个类来包裹参数后作为参数传递给主调方
     * */

    val castState: LiveData<Boolean>
    val castOnlyState: LiveData<Boolean>
    val currentFile = MutableStateFlow<DocumentItem?>(null)
    //辅助状态
    val currentFileFlow: StateFlow<DocumentItem?>

    /**
     * castState and castOnlyState are the same LiveData objects AppState holds, so its updates
     * reach observers here directly.
     */
    init {
        val appState = AppState.getInstance()
        castOnlyState = appState.castOnlyState
        currentFileFlow = currentFile.asStateFlow()
        castState = appState.castState
    }

    /**
     * Build a HTTP link to the given file path on port 8087 of the local address */
    fun buildShareUrl(filePath: String): String {
        var formattedPath = URLEncoder.encode(filePath, "UTF-8")
        formattedPath = formattedPath.replace("%2F", "/")
        return StringBuilder("http://").append(NetworkMonitor.getLocalIpAddress()).append(File.pathSeparator).append("8087").append(formattedPath).append("&MF")
            .toString()
    }

}
