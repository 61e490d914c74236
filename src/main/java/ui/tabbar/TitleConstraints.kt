/*
 * Constraint block that places an element titleMarginTop below the bottom of emptyImageRef and
 * centers it horizontally between the parent's start and end.
 */
package ui.tabbar

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraints(
    private val emptyImageRef: ConstrainedLayoutReference,
    private val titleMarginTop: Dp,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(emptyImageRef.bottom, titleMarginTop)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
