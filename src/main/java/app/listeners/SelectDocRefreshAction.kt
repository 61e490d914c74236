/*
 * Each invoke only calls navigateUp on the given SelectDocActivity.
 */
package app.listeners

import com.selnolix.tool.file.SelectDocActivity

class SelectDocRefreshAction(
    val activity: SelectDocActivity,
) : () -> Unit {
    override fun invoke() {
        activity.navigateUp()
    }
}
