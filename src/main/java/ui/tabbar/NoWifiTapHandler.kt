/*
 * Suspends inside a pointer-input block, and each tap tries to open the system Wi-Fi settings
 * screen.
 */
package ui.tabbar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectNoWifiTap(context: Context) {
    detectTapGestures {
        try {
            context.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
