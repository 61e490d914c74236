/*
 * Composable wrapper around CastScreenWidget that calls onChangeState each time the widget invokes
 * its trailing callback.
 */
package app.ui.control

import androidx.compose.runtime.Composable
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
fun SmartControlStateContent(model: SmartControlViewModel, onChangeState: () -> Unit) {
    CastScreenWidget(model) {
        onChangeState()
    }

}
