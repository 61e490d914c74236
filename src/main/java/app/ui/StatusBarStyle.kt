package app.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object StatusBarStyle {

    /**
     * Draws the activity edge to edge under a transparent status bar with dark icons, and pads
     * [view] at the top by the status bar height so its content starts below the bar.
     */
    @JvmStatic
    fun applyDefaultStatusBar(activity: Activity, view: View) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars = true
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    /** Colours both the status bar and the navigation bar; the activity draws under them. */
    @JvmStatic
    fun setStatusBarAndNavColor(activity: Activity, color: Int) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = color
        activity.window.navigationBarColor = color
    }

    /**
     * Dark (true) or light (false) status bar icons. [type] names the system's way of setting
     * them; 3 is Android's own (6.0 and later), the only one this build knows.
     */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity, type: Int, dark: Boolean) {
        if (type == 3) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
        }
    }

    /** Once [view] is laid out, moves it down by the status bar height so it starts below the bar. */
    @JvmStatic
    fun postLayoutMargins(view: View) {
        view.post {
            val top = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
            val params = view.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return@post
            params.topMargin = top
            view.layoutParams = params
        }
    }
}
