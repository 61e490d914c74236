/*
 * Forwards every argument unchanged to HasWifiPage, passing the height callback positionally as
 * its last argument; the wifi name and drag amount lambdas are passed through without being
 * invoked here, so HasWifiPage reads them itself.
 */
package app.ui.control

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.SmartControlViewModel
import ui.tabbar.DragAction

@Composable
internal fun HasWifiPageContent2(
    modifier: Modifier,
    wifiName: () -> String,
    model: SmartControlViewModel,
    dragAmount: () -> Dp,
    dragAction: DragAction,
    onHeightRequest: (Dp) -> Unit
) {
    HasWifiPage(
        modifier,
        wifiName = wifiName,
        model = model,
        dragAmount = dragAmount,
        dragAction = dragAction,
        onHeightRequest
    )
}
