/*
 * Constraint block that places an element contentMarginTop below the bottom of emptyTipsTitle and
 * centers it horizontally by linking both its start and end to the parent's edges.
 */
package ui.tabbar

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ContentConstraints(
    private val emptyTipsTitle: ConstrainedLayoutReference,
    private val contentMarginTop: Dp,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(emptyTipsTitle.bottom, contentMarginTop)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
