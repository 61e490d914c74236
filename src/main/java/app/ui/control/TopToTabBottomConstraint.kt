package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrain the top to the bottom of the tab reference.
 */
internal class TopToTabBottomConstraint(private val tab: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Only the top edge is linked; other edges and sizes stay unconstrained here.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(tab.bottom)
    }
}
