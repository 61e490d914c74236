/*
 * Wraps NoWifiPage as a composable lambda and forwards the stored view model and the Dp-taking
 * height callback on every composition.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.selnolix.yimultiscreen.SmartControlViewModel
import app.ui.control.NoWifiPage

internal class SmartControlContentWrapper(
    private val model: SmartControlViewModel,
    private val onHeightRequest: (Dp) -> Unit
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NoWifiPage(model, onHeightRequest)
    }
}
