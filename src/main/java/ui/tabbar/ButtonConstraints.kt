/*
 * Supplies a constrainAs block that places a composable beneath the referenced button and centres
 * it horizontally by linking both of its edges to the button's edges.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.DisplayUnits

internal class ButtonConstraints(private val btn: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(btn.bottom, margin = DisplayUnits.toDp(22))
            start.linkTo(btn.start)
            end.linkTo(btn.end)
        }
    }
}
