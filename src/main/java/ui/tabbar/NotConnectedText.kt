/*
 * Supplies the localized not_connect string from the given context on each call.
 */
package ui.tabbar

import android.content.Context
import com.dravenor.projectorcontrol.R

internal class NotConnectedText(private val context: Context) : () -> String {
    override fun invoke(): String = context.getString(R.string.not_connect)
}
