package ui.tabbar

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows the string [id] as a short toast.
 */
fun showShortToastRes(context: Context, @StringRes id: Int) {
    Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
}

/** SelectDirActivity, started by name: it enters the build with the photo and video share issue. */
internal const val SELECT_DIR_ACTIVITY = "com.selnolix.tool.media.ui.SelectDirActivity"
