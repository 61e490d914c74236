/*
 * Constraint block for a ConstraintLayout child: full parent width, a fixed height from
 * DisplayUnits.toDp(60), and pinned to the parent's bottom edge.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.theme.DisplayUnits

internal object BarHeightConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.width = Dimension.matchParent
        p1.height = Dimension.value(DisplayUnits.toDp(60))
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
