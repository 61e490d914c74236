package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.theme.DisplayUnits

/**
 * Constraint set for a full-width bar at the bottom of the parent.
 */
val bottomBarConstraints: ConstrainScope.() -> Unit = {
	width = Dimension.matchParent
	height = Dimension.value(DisplayUnits.toDp(60))
	bottom.linkTo(parent.bottom)
}
