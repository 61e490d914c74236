package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrain the top to the bottom of the tab reference.
 */
internal class TopToTabBottomConstraintAlt(private val tab: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Links just the top edge below the tab; other edges and sizes are left untouched.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(tab.bottom)
    }
}
