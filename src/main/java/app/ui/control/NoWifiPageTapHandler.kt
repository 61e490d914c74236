package app.ui.control

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input handler that opens the system Wi-Fi settings on tap.
 *
 * @property [context] the context to launch the settings from
 */
internal class NoWifiPageTapHandler(private val context: Context) : (suspend (PointerInputScope) -> Unit) {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps listening until the pointer input coroutine is cancelled, so
        // this call does not return after one tap.
        scope.detectTapGestures(onTap = WifiSettingsTapAction(context))
    }

    internal class WifiSettingsTapAction(
        private val context: Context
    ) : (Offset) -> Unit {
        /**
         * The tap position is ignored; a tap anywhere opens the Wi-Fi settings.
         */
        override fun invoke(offset: Offset) {
            // If no activity handles ACTION_WIFI_SETTINGS, the exception is only printed and the
            // tap has no visible effect.
            try {
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

}
