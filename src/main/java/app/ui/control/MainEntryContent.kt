/*
 * Composable entry point that hands its modifier, view model and visibility transition state
 * straight to tabBar and adds nothing else.
 */
package app.ui.control

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
fun MainEntryContent(
    modifier: Modifier = Modifier,
    model: SmartControlViewModel,
    mainEntryVisibleState: MutableTransitionState<Boolean>,
) {
    tabBar(modifier = modifier, model, mainEntryVisibleState)
}
