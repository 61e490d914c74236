/*
 * Hosts a Compose remote-casting screen that watches a remote server for a display connecting and
 * turns that event into a device connection through SmartControlViewModel. onCreate builds the UI,
 * starts collecting discovered devices into the devices field, and registers serverCallback with
 * RemoteServerManager; onDestroy removes it again. When a display connects, its id is matched
 * against the serial numbers of Sdk9Device entries in devices, so a match depends on the search
 * having already emitted results. The connect path and the error path both set the view model's
 * isBusy to true.
 */
package com.selnolix.yimultiscreen.remote

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.selnolix.remote.server.RemoteServerCallback
import com.selnolix.remote.server.RemoteServerManager
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreenserver.sdk.util.CastError
import com.selnolix.yimultiscreenserver.sdk.vo.device.ControllerDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO
import com.dravenor.projectorcontrol.R
import dagger.hilt.android.AndroidEntryPoint
import app.device.model.Device2
import app.ui2.DeviceWrapper
import kotlinx.coroutines.launch
import app.remote.CodeCast
import app.remote.TitleBar
import app.theme.AppTheme.applyTheme
import app.ui.StatusBarStyle

@AndroidEntryPoint
class RemoteActivity : Hilt_RemoteActivity() {

    /**
     * Scoped to this activity through viewModels; it provides the device search flow, connect and
     * the isBusy LiveData used by the server callback.
     */
    private val smartControlViewModel by viewModels<SmartControlViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            applyTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(), color = Color.Transparent
                ) {

                    // The background drawable is stretched to fill the box and drawn at 55%
                    // opacity behind the title bar and code-cast content.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .paint(
                                painter = painterResource(id = R.drawable.cn),
                                contentScale = ContentScale.FillBounds,
                                alpha = 0.55f
                            )
                    ) {

                        Column {

                            // Back only finishes the activity; the server callback is unregistered
                            // afterwards in onDestroy.
                            TitleBar(
                                backClick = {
                                    this@RemoteActivity.finish()
                                }
                            )

                            CodeCast()
                        }
                    }
                }
            }
        }

        val decorView = window.decorView

        StatusBarStyle.applyDefaultStatusBar(this, decorView)

        Log.d("RemoteActivity", "onCreate: ${Resources.getSystem().displayMetrics}")

        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed;
        // each emission replaces devices as a whole.
        lifecycleScope.launch {

            smartControlViewModel.searchDevices().collect {

                Log.d("RemoteActivity", "onCreate: $it")

                devices = it
            }
        }

        // Kept in a field so that the same instance registered below can be passed to
        // removeCallback in onDestroy.
        serverCallback = object : RemoteServerCallback() {
            override fun onDisplayConnected(
                displayDeviceVO: DisplayDeviceVO?, controllerDeviceVO: ControllerDeviceVO?
            ) {
                super.onDisplayConnected(displayDeviceVO, controllerDeviceVO)
                Log.d("RemoteActivity", "onDisplayConnected: $displayDeviceVO")

                // Find the known SDK device whose serial number matches the connected display
                var deviceWrapper = devices.find { deviceWrapper ->
                    val device = deviceWrapper.device
                    // Only Sdk9Device entries can match; any other device type yields false and is
                    // skipped.
                    if (device is Device2.Sdk9Device) {
                        device.serialNumber == displayDeviceVO?.displayDeviceId
                    } else {
                        false
                    }
                }

                if (deviceWrapper != null) {

                    // On a match, the server-side display session is dropped, using display code 0
                    // when the VO or its code is null, and the matched device is handed to the
                    // view model to connect.
                    RemoteServerManager.getInstance()
                        .disconnectDisplay(displayDeviceVO?.displayCode ?: 0)

                    smartControlViewModel.connect(applicationContext, deviceWrapper.device)

                    // runOnUiThread runs the block on the main thread, so the disconnect and the
                    // toast happen there even if the callback arrives on another thread.
                    runOnUiThread {
                        ConnectUtil.dissConnect()

                        ToastUtils.showShort("连接成功")
                    }
                }
                Log.d("RemoteActivity", "deviceWrapper: $deviceWrapper")

                // Runs whether or not a device matched, and the activity finishes in both cases;
                // postValue can be called from any thread.
                smartControlViewModel.isBusy.postValue(true)

                this@RemoteActivity.finish()
            }

            override fun onDisplayDisconnected(displayDeviceVO: DisplayDeviceVO?) {
                super.onDisplayDisconnected(displayDeviceVO)
            }

            override fun onDisplayOffline(displayDeviceVO: DisplayDeviceVO?) {
                super.onDisplayOffline(displayDeviceVO)
            }

            override fun onDisplayReport(displayReportVO: DisplayReportVO?) {
                super.onDisplayReport(displayReportVO)
                Log.d("RemoteActivity", "onDisplayReport: $displayReportVO")
            }

            override fun onError(error: CastError) {

                smartControlViewModel.isBusy.postValue(true)

                runOnUiThread {

                    // The posted block can run after the activity has finished, so it disconnects
                    // and shows the toast only while this activity is still in the stack.
                    if (ActivityUtils.isActivityExistsInStack(this@RemoteActivity)) {
                        ConnectUtil.dissConnect()

                        ToastUtils.showShort("连接失败")
                    }
                }

                super.onError(error)
            }
        }
        RemoteServerManager.getInstance().addCallback(serverCallback)
    }

    /**
     * Assigned in onCreate; onDestroy removes it from the shared manager so the manager stops
     * calling into a destroyed activity.
     */
    lateinit var serverCallback: RemoteServerCallback

    override fun onDestroy() {

        RemoteServerManager.getInstance().removeCallback(serverCallback)

        super.onDestroy()
    }

    /**
     * Latest list from the search flow, read by onDisplayConnected; it stays empty until the first
     * emission, and while empty no connecting display can match.
     */
    var devices = listOf<DeviceWrapper>()
}
