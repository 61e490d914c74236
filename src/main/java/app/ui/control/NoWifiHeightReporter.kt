/*
 * Suspending step that always reports a fixed height of 382 display units through the callback.
 */
package app.ui.control

import androidx.compose.ui.unit.Dp
import app.theme.DisplayUnits

internal suspend fun NoWifiHeightReporter(onHeightRequest: (Dp) -> Unit) {
    onHeightRequest(DisplayUnits.toDp(382))
}
