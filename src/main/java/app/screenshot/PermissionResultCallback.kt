package app.screenshot

import androidx.activity.result.ActivityResultCallback
import app.compose.GlUtils.showLongToastText
import com.selnolix.tool.R
import com.selnolix.tool.image.capture.ScreenShotActivity

/**
 * The screenshot screen's storage permission result (the dravenor copy has it inline): saves when
 * every permission is granted, otherwise shows the refusal tip.
 */
internal class PermissionResultCallback(private val activity: ScreenShotActivity) :
    ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>> {
    override fun onActivityResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        if (permissions.containsValue(false)) {
            // 如果任何一个权限未被授予，显示一个提示
            showLongToastText(activity, activity.resources.getString(R.string.permission_storage_disagree_tips))
        } else {
            // 权限全部被授予，可以执行需要权限的操作
            activity.saveToMobilePhone()
        }
    }
}
