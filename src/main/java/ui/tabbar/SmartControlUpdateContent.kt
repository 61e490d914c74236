/*
 * Composable wrapper that renders CastWidgets.CastContentWidget with the held view model each time
 * it is invoked.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import com.selnolix.yimultiscreen.SmartControlViewModel

internal class SmartControlUpdateContent(
    private val model: SmartControlViewModel,
) {
    @Composable
    operator fun invoke() {
        CastWidgets.CastContentWidget(model = model)
    }
}
