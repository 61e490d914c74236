package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint set filling the parent container.
 */
val fillParentConstraints: ConstrainScope.() -> Unit = {
	// Fill entire parent
	top.linkTo(parent.top)
	bottom.linkTo(parent.bottom)
	start.linkTo(parent.start)
	end.linkTo(parent.end)
	width = Dimension.fillToConstraints
	height = Dimension.fillToConstraints
}
