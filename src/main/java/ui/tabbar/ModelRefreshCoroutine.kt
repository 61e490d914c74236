/*
 * Suspend wrapper that calls refresh on the given SmartControlViewModel.
 */
package ui.tabbar

import com.selnolix.yimultiscreen.SmartControlViewModel

internal suspend fun ModelRefreshCoroutine(model: SmartControlViewModel) {
    model.refresh()
}
