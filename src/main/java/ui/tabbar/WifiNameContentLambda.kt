/*
 * Stores the arguments for HasWifiPage in a class whose composable invoke operator renders it, so
 * the content can be passed around and called like a composable lambda.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.SmartControlViewModel

class WifiNameContentLambda(
    val modifier: Modifier,
    val wifiName: () -> String,
    val model: SmartControlViewModel,
    val dragAmount: () -> Dp,
    val dragAction: DragAction,
    val onHeightRequest: (Dp) -> Unit
) {
    @Composable
    operator fun invoke() {
        HasWifiPage(modifier, wifiName, model, dragAmount, dragAction, onHeightRequest)
    }
}
