/*
 * Checks four location and network permissions when run as a suspending block, then either asks
 * the launcher for those not yet granted or, when none are missing, starts the model's connection
 * provider.
 */
package app.ui.control

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the location and network permissions that are not yet granted,
 * or starts the connection provider when all of them are granted.
 */
internal class LocationPermissionRequestCoroutine(
	private val context: Context,
	private val tag: String,
	private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
	private val model: SmartControlViewModel
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val permissions = arrayOf(
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE
		)
		// Keeps each permission whose check result is anything other than PERMISSION_GRANTED.
		val missing = permissions.filter {
			a7.k_2.r(context, it) != PackageManager.PERMISSION_GRANTED
		}
		// An empty list becomes null, so the log prints null and the branch below starts the
		// provider.
		val toRequest = missing.ifEmpty { null }
		Log.d(tag, "permissions: ${toRequest}")
		if (toRequest != null) {
			launcher.launch(toRequest.toTypedArray())
		} else {
			model.connProvider.start()
		}
	}
}
