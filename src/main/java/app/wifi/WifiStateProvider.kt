/*
 * Tracks whether the device is on Wi-Fi and which SSID it uses, and publishes the result as a
 * WifiState in a StateFlow that starts as Idle. As a ConnectivityManager network callback, it
 * re-reads the state from WifiManager and ConnectivityManager when a network becomes available. It
 * sets Disconnected when a network is lost. Capability changes and unavailability are only logged.
 * refreshWifiState can also be called directly to resample the current state.
 */
package app.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.util.Log
import com.dravenor.projectorcontrol.R
import kotlinx.coroutines.flow.MutableStateFlow

class WifiStateProvider(
    val context: Context
) : ConnectivityManager.NetworkCallback() {

    sealed interface WifiState {

        object Idle : WifiState

        data class HasWifi(val name: String) : WifiState

        object Disconnected : WifiState
    }

    /**
     * Passed to lazy, so the flow is created on first access and its first value is always Idle.
     */
    object WifiStateFlowInitializer : () -> MutableStateFlow<WifiState> {
        override fun invoke(): MutableStateFlow<WifiState> {
            return MutableStateFlow(WifiState.Idle)
        }
    }

    val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Obtained from the application context rather than the given context.
     */
    val wifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    val wifiStateFlow: MutableStateFlow<WifiState> by lazy(WifiStateFlowInitializer)

    fun refreshWifiState() {
        Log.d("refreshWifiState", "ssid: ${wifiManager.connectionInfo?.ssid} ${wifiManager.wifiState} ${connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)}")
        val manager = wifiManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // When Wi-Fi is disabled, connection info is treated as missing, which forces Disconnected
        // below.
        val connectionInfo = if (manager.isWifiEnabled) manager.connectionInfo else null
        (wifiStateFlow as MutableStateFlow).value = when {
            // Disconnected unless there is connection info and the active network reports the
            // Wi-Fi transport. Null capabilities, for example with no active network, also count
            // as Disconnected.
            connectionInfo == null || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true -> WifiState.Disconnected

            // The platform returns this placeholder when the real SSID cannot be read, so a
            // localized label is shown instead.
            connectionInfo.ssid == "<unknown ssid>" -> WifiState.HasWifi(context.getString(R.string.unknown_network))
            // Strip the quotes around the SSID
            else -> WifiState.HasWifi(
                connectionInfo.ssid.replace(
                    "\"",
                    ""
                )
            )
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.d("ConnProvider", "onAvailable")
        refreshWifiState()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        // Only logs. The published state is not refreshed on capability changes.
        Log.d("ConnProvider", "onCapabilitiesChanged: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)} ${wifiManager.wifiState}")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Log.d("ConnProvider", "onLost")
        // Sets Disconnected directly, without re-querying, whichever network was lost.
        wifiStateFlow.let {
            (it as MutableStateFlow).value = WifiState.Disconnected
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        // Only logs, leaving the published state unchanged.
        Log.d("ConnProvider", "onUnavailable")
    }
}
