/*
 * Constraint block that stretches a child across the parent's full width, from the parent's top
 * edge down to the bottom of draggableBarRef.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class DraggableBarConstraints(
    private val draggableBarRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.bottom.linkTo(draggableBarRef.bottom)
        p1.width = Dimension.matchParent
        // fillToConstraints makes the height follow the top and bottom links, so it changes as
        // draggableBarRef's bottom moves.
        p1.height = Dimension.fillToConstraints
    }
}
