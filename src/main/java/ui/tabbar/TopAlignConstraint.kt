/*
 * Pins the constrained composable's top edge to its parent's top with a toDp(8) margin, in the
 * shape a constrainAs block takes.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import app.theme.DisplayUnits

object TopAlignConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        val top = constrainScope.top
        val parent = constrainScope.parent
        val parentTop = parent.top
        val margin = DisplayUnits.toDp(8)
        top.linkTo(
            anchor = parentTop,
            margin = margin
        )
    }
}
