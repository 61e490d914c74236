/*
 * Checks four location and network permissions, then either asks the launcher for the missing ones
 * or, when all are granted, refreshes the model's Wi-Fi state.
 */
package ui.tabbar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import com.selnolix.yimultiscreen.SmartControlViewModel

internal suspend fun RequestPermissionsCoroutine(
    context: Context,
    tag: String,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    model: SmartControlViewModel
) {
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE
    )

    // Only the permissions not yet granted; null when all are granted
    val toRequest = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }.let {
        // Turning an empty list into null lets a single null check below choose the branch.
        if (it.isEmpty()) null else it
    }

    Log.d(tag, "permissions: $toRequest")

    // If only ACCESS_FINE_LOCATION is missing, the launcher gets a one-element array; the Wi-Fi
    // refresh runs only when nothing is missing.
    if (toRequest != null) launcher.launch(toRequest.toTypedArray())
    else model.connProvider.refreshWifiState()
}
