/*
 * ConstraintLayout constraint block pinning the composable's end edge to the parent's end edge.
 */
package evnorio

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainEndToParentEnd : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
