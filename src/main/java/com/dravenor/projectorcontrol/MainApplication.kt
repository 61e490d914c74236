/*
 * Keeps the application-wide setup for the projector controller. getResources pins the font scale
 * of every Resources lookup. onCreate registers a default-network callback, a command listener, an
 * activity tracker, a background collector that builds a DLNA device whenever the alive-packet
 * connection reports Connected, and a NetworkMonitor whose callbacks switch the key source held in
 * DeviceStateHolder. onTerminate removes the listener, the network callback and the receiver.
 * connRepo and searchRepo are lateinit and must be assigned before onCreate and the Wi-Fi callback
 * read them.
 */
package com.dravenor.projectorcontrol

import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import app.command.CommandRouter
import app.control.BaseApplication
import app.control.ServerStateListener
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.DeviceStateHolder
import app.device.model.KeySource
import app.device.model.SearchRepository
import app.lifecycle.ActivityTracker
import app.ui.NetworkMonitor
import app.wifi.WifiStateProvider
import dlna.cast.DlnaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainApplication : BaseApplication() {
    // 固定字体缩放为 1.0，不跟随系统字体大小
    override fun getResources(): Resources {
        // When the system font scale is not 1.0, the current configuration is changed in place and
        // a new context's Resources are returned; when it is already 1.0, the Resources from super
        // are returned unchanged.
        var res = super.getResources()
        val configuration = res?.configuration
        val displayMetrics = res?.displayMetrics
        if (res != null && configuration?.fontScale != 1.0f) {
            configuration?.fontScale = 1.0f
            res = createConfigurationContext(configuration!!).resources
            if (displayMetrics != null) {
                // scaledDensity becomes density times 1.0, so with a density of 2.75 one sp also
                // maps to 2.75 pixels, the same as one dp.
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale
            }
        }

        return res
    }
    private val logTag = MainApplication::class.java.simpleName
    lateinit var connRepo: WifiStateProvider
    lateinit var searchRepo: SearchRepository

    override fun onCreate() {
        super.onCreate()

        Log.d("ConnProvider", "subscribe")
        val defaultNetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // Reading connRepo throws UninitializedPropertyAccessException if it has not been assigned
        // yet. onTerminate passes this same object to unregisterNetworkCallback, so registration
        // and removal must use one instance.
        val connectivityManager:ConnectivityManager = connRepo.connectivityManager
        connectivityManager.registerDefaultNetworkCallback(connRepo)
        val commandRouter = CommandRouter.getInstance()
        // The id 57941 is also passed to unregisterListener in onTerminate, so both places must
        // change together.
        commandRouter.registerListener(57941, ServerStateListener(this))

        registerActivityLifecycleCallbacks(ActivityTracker())
        // Nothing in this class cancels this scope, so the collector runs for the whole process
        // and calls connectAndBuildDevice once for each Connected value emitted.
        CoroutineScope(Dispatchers.IO).launch {
            AlivePacketSender.connectionState.collect {
                if (it is DeviceState.Connected) {
                    DlnaRepository.connectAndBuildDevice(it.device, 3)
                }
            }
        }
        // Only a lost overall connection or a newly connected transport changes the key source.
        // Lost network selects Bluetooth, Wi-Fi selects Infrared and also starts a search
        // broadcast, Ethernet selects Remote, and mobile selects Local; a single transport going
        // down changes nothing.
        this.networkUtil = NetworkMonitor(this, object : NetworkMonitor.NetworkStateListener {
            override fun onConnectionChanged(connected: Boolean) {
                Log.d(logTag, "networkConnected: $connected")
                if (!connected) {
                    DeviceStateHolder.setState(KeySource.BluetoothKeySource)
                }
            }

            override fun onWifiChanged(connected: Boolean) {
                Log.d(logTag, "wifiConnected: $connected")
                if (connected) {
                    DeviceStateHolder.setState(KeySource.InfraredKeySource)
                    searchRepo.broadcast()
                }
            }

            override fun onEthernetChanged(connected: Boolean) {
                Log.d(logTag, "ethernetConnected: $connected")
                if (connected) {
                    DeviceStateHolder.setState(KeySource.RemoteKeySource)
                }
            }

            override fun onMobileChanged(connected: Boolean) {
                Log.d(logTag, "mobileConnected: $connected")
                if (connected) {
                    DeviceStateHolder.setState(KeySource.LocalKeySource)
                }
            }

        })
    }

    lateinit var networkUtil: NetworkMonitor

    override fun onTerminate() {
        super.onTerminate()
        val commandRouter = CommandRouter.getInstance()
        commandRouter.unregisterListener(57941)
        Log.d("ConnProvider", "unsubscribe")
        val connectivityManager:ConnectivityManager = connRepo.connectivityManager
        connectivityManager.unregisterNetworkCallback(connRepo)

        // 停止网络监听
        try {
            // Clearing the listener first stops further callbacks into DeviceStateHolder. The
            // receiver reference is nulled after unregistering so a second pass skips it, and any
            // exception, such as from a receiver that was never registered, is printed and
            // swallowed.
            networkUtil.listener = null
            val connectivityReceiver = networkUtil.connectivityReceiver
            if (connectivityReceiver != null) {
                networkUtil.appContext.unregisterReceiver(connectivityReceiver)
                networkUtil.connectivityReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
