/*
 * Pins a child to the parent's bottom edge and both side edges, leaving its width and height
 * unset.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope

internal object HorizontalFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.bottom.linkTo(p1.parent.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
    }
}
