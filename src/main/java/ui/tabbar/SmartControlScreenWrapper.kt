/*
 * Shows CastWidgets.CastScreenWidget, passing it the model and the state-change callback as given.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
private fun SmartControlScreenWrapper(model: SmartControlViewModel, onChangeState: () -> Unit) {
    CastWidgets.CastScreenWidget(model = model, onChangeState = onChangeState)
}
