/*
 * Composable wrapper that shows CastContentWidget for the given view model.
 */
package app.ui.control

import androidx.compose.runtime.Composable
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
fun SmartControlPageContent(model: SmartControlViewModel) {

    CastContentWidget(model)
}
