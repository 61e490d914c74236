/*
 * Restart lambda that calls TabBar again with the modifier, view model, visibility state and flag
 * values it captured, so Compose can replay the same call during recomposition.
 */
package ui.tabbar

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.selnolix.yimultiscreen.SmartControlViewModel

class ContentRecomposeLambda(
    private val modifier: Modifier,
    private val model: SmartControlViewModel,
    private val mainEntryVisibleState: MutableTransitionState<Boolean>,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    // Recomposes the tab bar with the captured arguments and change flags.
    override fun invoke(composer: Composer, force: Int) {
        // OR-ing 1 into changed sets the lowest bit of the change flags before they are updated;
        // the incoming force argument is not used, and defaults is passed through unchanged.
        TabBar(modifier, model, mainEntryVisibleState, composer, updateChangedFlags(changed or 1), defaults)
    }
}
