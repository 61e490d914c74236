/*
 * Constraint block that pins an element's start edge to its parent's start.
 */
package evnorio

import androidx.constraintlayout.compose.ConstrainScope

internal object StartToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(e: ConstrainScope) {
        e.start.linkTo(e.parent.start)
    }
}
