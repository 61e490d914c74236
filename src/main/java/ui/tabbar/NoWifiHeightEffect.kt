/*
 * Reports a fixed height of DisplayUnits.toDp(382) to the given callback.
 */
package ui.tabbar

import androidx.compose.ui.unit.Dp
import app.theme.DisplayUnits

internal suspend fun NoWifiHeightEffect(
    onHeightRequest: (Dp) -> Unit,
) {
    onHeightRequest(DisplayUnits.toDp(382))
}
