package app.ui.control

import android.content.Context
import com.dravenor.projectorcontrol.R

/**
 * Provider of the string shown when Wi‑Fi / connection is not available.
 */
internal class NotConnectedText(private val context: Context) : () -> String {
    /**
     * Resolved on every call, so the text follows the context's current configuration.
     */
    override fun invoke(): String = context.getString(R.string.i2)
}
