package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints for the bottom side element: attach to bottom, start and end of parent.
 */
internal object BottomSideConstraints : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		// No top link or size is set, so the element keeps its measured height.
		scope.bottom.linkTo(scope.parent.bottom)
		scope.start.linkTo(scope.parent.start)
		scope.end.linkTo(scope.parent.end)
	}
}
