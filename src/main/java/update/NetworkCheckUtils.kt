package update

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import app.ui.NetworkMonitor

object NetworkCheckUtils {

    /**
     * True when the active network reaches the internet, the condition for looking for an update.
     */
    @JvmStatic
    fun checkNetwork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * True when the network check fails, so the home screen shows the guide dialog.
     */
    @JvmStatic
    fun shouldShowGuide(context: Context): Boolean = !checkNetwork(context)

    /**
     * True when the active network reaches the internet but is not a Wi-Fi, so the link to the TV,
     * which runs over the Wi-Fi, cannot be used now: a shared file or the mirror card then goes to
     * the home screen, which starts its screen again once a device is connected.
     */
    @JvmStatic
    fun shouldOpenHome(context: Context): Boolean = checkNetwork(context) && !NetworkMonitor.isWifiConnected(context)

    /** The document screen's name for [shouldOpenHome]. */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = shouldOpenHome(context)

    /**
     * True when the system blocks this app's access to the active network. The guide dialog then
     * cannot be dismissed, and the home screen ignores incoming intents.
     */
    @JvmStatic
    fun isRestricted(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.detailedState == NetworkInfo.DetailedState.BLOCKED
    }
}
