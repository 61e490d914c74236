package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint set spanning from the parent's top down to the bottom of the draggable bar.
 */
internal class DraggableBarConstraints(private val draggableBarRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.top.linkTo(scope.parent.top)
		scope.start.linkTo(scope.parent.start)
		scope.end.linkTo(scope.parent.end)
		// The bottom tracks the draggable bar, so this area resizes as the bar moves.
		scope.bottom.linkTo(draggableBarRef.bottom)
		// Width matches the parent regardless of the links.
		scope.width = Dimension.matchParent
		scope.height = Dimension.fillToConstraints
	}
}
