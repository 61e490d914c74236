package app.toast

import android.content.Context
import android.widget.Toast

/**
 * The app's toasts, as the dravenor screens name them (the same pair stands in app.compose.GlUtils,
 * which builds only with issue 16). The previous toast is cancelled so only one stays on screen.
 */
private var lastToast: Toast? = null

fun showLongToastText(context: Context, text: CharSequence) = showToast(context.applicationContext, text, Toast.LENGTH_LONG)

fun showShortToastText(context: Context, text: CharSequence) = showToast(context.applicationContext, text, Toast.LENGTH_SHORT)

private fun showToast(context: Context, text: CharSequence, duration: Int) {
    lastToast?.cancel()
    val toast = Toast.makeText(context, text, duration)
    lastToast = toast
    toast.show()
}
