/*
 * A 1x1-window activity that decides how to start screen sharing to a projector. onCreate either
 * forwards to the local multiscreen home screen with a mirror start action, or checks the
 * mirror-to-device flag, Wi-Fi and cast-only state in turn, then the overlay permission.
 * Permission and capture results come back through onActivityResult. An accepted capture stores
 * its intent data in the shared ScreenShareManager before doMirror starts or resumes sharing. Each
 * branch closes the activity with finish once its check or result is handled.
 */
package com.dravenor.projectorcontrol.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import app.network.AppState
import app.ui.NetworkMonitor
import com.dravenor.projectorcontrol.R
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import network.networkAvailable
import app.milenor.ScreenShareManager
import app.compose.GlUtils.showLongToastRes

class ScreenShareActivity : Activity() {
    val tag = "ScreenShareActivity"
    /**
     * These two request codes tell onActivityResult which flow answered, so they must stay
     * distinct.
     */
    val overlayRequestCode = 1166
    val captureRequestCode = 1167

    /** Asks for the screen-capture consent before a new share; a running one needs none. */
    fun requestCapture() {
        if (ScreenShareManager.instance.isMirroring) {
            doMirror()
            return
        }
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(projectionManager.createScreenCaptureIntent(), captureRequestCode)
    }

    /**
     * Reached directly when a share is already running, or after a granted capture has stored
     * projectionData; it then closes this activity.
     */
    fun doMirror() {
        Log.d(tag, "doMirror intent=[${intent?.action}]")
        val manager = ScreenShareManager.instance
        if (manager.isMirroring) {
            manager.resume()
        } else {
            manager.start(applicationContext)
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(tag, "onActivityResult=[$requestCode] [$resultCode]")
        // For the overlay flow resultCode is ignored and the permission is read again, so only the
        // actual grant decides.
        if (requestCode == overlayRequestCode) {
            if (!Settings.canDrawOverlays(applicationContext)){
                showLongToastRes(applicationContext,R.string.ie)
                finish()
            } else {
                requestCapture()
            }
        } else if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
            ScreenShareManager.instance.projectionData = data
            doMirror()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attr = window.attributes
        // Shrinks the window to one pixel each way so this routing activity barely shows.
        attr.width = 1
        attr.height = 1
        val state = AlivePacketSender.connectionState.value
        // An empty id stands for no connected device; only the Connected state supplies an
        // address.
        val deviceId = if (state is DeviceState.Connected) state.device.ipAddress else ""
        // Without a connected device, or with the network available, open the local mirror screen
        if (deviceId.isEmpty() || applicationContext.networkAvailable()) {
            val intent = Intent("intent.action.yimultiscreen.HOME")
            intent.setPackage(packageName)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("startAction", "intent.action.yimultiscreen.MIRROR")
            intent.putExtra("filePath", null as String?)
            startActivity(intent)
            finish()
            return
        }
        val appState = AppState.getInstance()
        // Using != true means an unset (null) flag blocks the share just like false.
        if (appState.mirrorToDeviceLiveData.value != true) {
            showLongToastRes(applicationContext, R.string.bj)
            finish()
            return
        }
        if (!NetworkMonitor.isWifiConnected(applicationContext)) {
            showLongToastRes(applicationContext, R.string.ke)
            finish()
            return
        }

        if (appState.castOnlyState.value == true) {
            showLongToastRes(applicationContext, R.string.jd)
            finish()
            return
        }

        // If overlays are already allowed, go straight to capture consent. Otherwise open the
        // overlay settings for this package and continue in onActivityResult.
        if (Settings.canDrawOverlays(applicationContext)) {
            requestCapture()
            return
        }
        ActivityCompat.startActivityForResult(
            this,
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            ),
            overlayRequestCode,
            null
        )
    }
}
