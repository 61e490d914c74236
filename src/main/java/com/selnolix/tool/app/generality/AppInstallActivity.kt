/*
 * Takes an APK from a share, a file view or the app's own install action, or else from the
 * document picker. The URI is saved in AppContextHolder and turned into an HTTP URL on this
 * device's local address, port 8087. With a connected device, an install dialog sends that URL in
 * an installApk command. Without one, the URI goes to the home activity and this activity
 * finishes. While started, ConnectFailDialog is shown whenever the connection state becomes
 * NotConnected.
 */
package com.selnolix.tool.app.generality

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.fileserver.AppContextHolder
import dialog.InstallDialog
import app.install.ui.DismissFinishListener
import app.install.ui.UriResultHandler
import app.ui.NetworkMonitor
import com.selnolix.common.view.ConnectFailDialog
import kotlinx.coroutines.launch
import java.io.File

class AppInstallActivity : AppCompatActivity() {
    private val logTag = "AppInstallActivity"

    /**
     * This is a field initializer because activity-result launchers must be registered before the
     * activity reaches STARTED; the picked URI goes to UriResultHandler.
     */
    private val openDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument(), UriResultHandler(this))

    private fun handleIntent(intent: Intent?) {
        when {
            Intent.ACTION_SEND == intent?.action -> {
                handleSend(intent)
            }

            Intent.ACTION_VIEW == intent?.action -> {
                handleView(intent)
            }

            "intent.action.yimultiscreen.APP_INSTALL" == intent?.action -> {
                handleAppInstall(intent)
            }

            else -> {
                // Reached for a null intent or any other action, such as a plain launch; the
                // picker only offers files of these MIME types.
                openDocumentLauncher.launch(arrayOf(
                    "application/vnd.android.package-archive",
                    "application/apk",
                    "application/apk.1",
                    "application/1",
                    "application/octet-stream"
                ))
            }
        }
    }

    //处理应用分享，对应的操作为ACTION_SEND
    private fun handleSend(intent: Intent?) {
        @Suppress("DEPRECATION")
        val uri: Uri = intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return
        val url = handleFileUri(uri)
        Log.d(logTag, "getSendApk: ACTION_SEND uri=$uri")
        installOrConnect(uri, url)
    }

    //处理文件访问，对应的操作为ACTION_VIEW
    private fun handleView(intent: Intent?) {
        val uri = intent?.data ?: return
        val url = handleFileUri(uri)
        Log.d(logTag, "getSendApk: ACTION_VIEW uri=$uri")
        installOrConnect(uri, url)
    }

    //处理连接完成后的APP安装
    private fun handleAppInstall(intent: Intent?) {
        val uri = intent?.data ?: return
        val url = handleFileUri(uri)
        Log.d(logTag, "getSendApk afterConnect: uri=$uri")
        if (!TextUtils.isEmpty(url)) {
            showInstallDialog(url)
        }
    }

    private fun handleFileUri(uri: Uri): String {
        val downloadPath = "http://${NetworkMonitor.localIpAddress}${File.pathSeparator}8087/"
        val context = applicationContext.applicationContext
        // Each call overwrites the held context and URI, so the holder only knows the most recent
        // APK.
        AppContextHolder.context = context
        AppContextHolder.uri = uri
        return downloadPath + "?android_uri=" + Uri.encode(uri.toString())
    }

    // Without a connected device, hand the file to the home screen to connect first.
    private fun installOrConnect(uri: Uri, url: String) {
        val state = AlivePacketSender.connectionState.value
        // A Connected state with an empty address is treated the same as no connection.
        val address = if (state is DeviceState.Connected) state.device.address() else ""
        if (address.isEmpty()) {
            val homeIntent = Intent("intent.action.yimultiscreen.HOME")
            homeIntent.setPackage(packageName)
            homeIntent.addCategory(Intent.CATEGORY_DEFAULT)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The handleAppInstall branch of handleIntent accepts an intent with this action and
            // the URI as data. The read-grant flag passes access to that URI along to the
            // receiving activity.
            homeIntent.putExtra("startAction", "intent.action.yimultiscreen.APP_INSTALL")
            homeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            homeIntent.data = uri
            startActivity(homeIntent)
            finish()
        } else {
            showInstallDialog(url)
        }
    }

    private fun showInstallDialog(url: String) {
        Log.d(logTag, "install: url=$url")
        val appInstallDialog = InstallDialog(this)
        appInstallDialog.action = {
            CommandSender.Holder.INSTANCE.installApk("", url, "", "", 1, -1, 1)
        }
        appInstallDialog.setOnDismissListener(DismissFinishListener(this))
        appInstallDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the activity is stopped and starts again when it is restarted.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender
                    .connectionState
                    .collect { state ->
                        if (state is DeviceState.NotConnected) {
                            ConnectFailDialog()
                                .show(supportFragmentManager, "ConnectFailDialog")
                        }
                    }
            }
        }
        handleIntent(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent delivered to an existing instance goes through the same routing as the one
        // handled in onCreate.
        handleIntent(intent)
    }
}
