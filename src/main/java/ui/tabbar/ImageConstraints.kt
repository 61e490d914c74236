/*
 * Constraint block that places an element imageMarginTop below the bottom of wifiRef and centers
 * it horizontally by linking its start and end to the parent.
 */
package ui.tabbar

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ImageConstraints(
    private val wifiRef: ConstrainedLayoutReference,
    private val imageMarginTop: Dp,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(wifiRef.bottom, imageMarginTop)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
