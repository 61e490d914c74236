package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.DisplayUnits

/**
 * Function that defines the constraints relative to the Tips reference.
 *
 * @property [tips] the ConstrainedLayoutReference of the Tips element
 */
internal class TipsConstraintSet(private val tips: ConstrainedLayoutReference) : ((ConstrainScope) -> Unit) {
    /**
     * Called with the scope of the element being placed; only top, start and end are linked, so
     * height and width stay unconstrained.
     */
    override fun invoke(scope: ConstrainScope) {
        // Place below the Tips element, aligned with its start and end.
        with(scope) {
            top.linkTo(tips.bottom, margin = DisplayUnits.toDp(7))
            start.linkTo(tips.start)
            end.linkTo(tips.end)
        }
    }
}
