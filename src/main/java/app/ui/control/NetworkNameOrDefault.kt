package app.ui.control

import android.content.Context
import app.wifi.WifiStateProvider.WifiState
import com.dravenor.projectorcontrol.R

/**
 * Return the network name or a default string if the name is empty.
 */
internal class NetworkNameOrDefault(
	private val ws: WifiState,
	private val context: Context
) : () -> String {
	override fun invoke(): String {
		// The cast throws unless the state is HasWifi.
		val state = ws as WifiState.HasWifi
		val name = state.name
		// Only an empty name gets the default; whitespace-only names are kept.
		return if (name.isBlank() && name.isEmpty()) context.getString(R.string.kf) else name
	}
}
