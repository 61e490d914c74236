/*
 * Places an element wifiMarginTop below the parent's top and 20 (converted by DisplayUnits.toDp)
 * in from the parent's start, and fixes its height to wifiTextHeight; its end is not linked.
 */
package ui.tabbar

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.theme.DisplayUnits

class WifiTextConstraints(
    private val wifiMarginTop: Dp,
    private val wifiTextHeight: Dp,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, wifiMarginTop)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = DisplayUnits.toDp(20))
        constrainAs.height = Dimension.value(wifiTextHeight)
    }
}
