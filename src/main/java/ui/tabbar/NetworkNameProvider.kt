/*
 * Supplies the connected network's name from a WifiState, falling back to the localized
 * unknown_network string.
 */
package ui.tabbar

import android.content.Context
import app.wifi.WifiStateProvider
import com.dravenor.projectorcontrol.R

internal class NetworkNameProvider(
    private val ws: WifiStateProvider.WifiState,
    private val context: Context
) : () -> String {
    /**
     * ws must be HasWifi, because any other state throws ClassCastException.
     */
    override fun invoke(): String =
        (ws as WifiStateProvider.WifiState.HasWifi).name.let {
            // Both checks hold only for an empty name, so a name made only of whitespace is
            // returned unchanged.
            if (it.isBlank() && it.isEmpty()) context.getString(R.string.unknown_network) else it
        }
}
