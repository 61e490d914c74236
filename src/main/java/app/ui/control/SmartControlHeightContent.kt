/*
 * Composable wrapper that calls noWifiPage, passing the view model and the height callback through
 * unchanged.
 */
package app.ui.control

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
fun SmartControlHeightContent(model: SmartControlViewModel, onHeightRequest: (Dp) -> Unit) {
    noWifiPage(model, onHeightRequest)
}
