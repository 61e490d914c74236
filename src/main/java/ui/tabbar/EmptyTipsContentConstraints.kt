/*
 * Places an element below emptyTipsContent, using 22 converted through DisplayUnits.toDp as the
 * gap, and aligns its start and end with that reference, so both share one horizontal span.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.DisplayUnits

class EmptyTipsContentConstraints(
    private val emptyTipsContent: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(emptyTipsContent.bottom, DisplayUnits.toDp(22))
        constrainAs.start.linkTo(emptyTipsContent.start)
        constrainAs.end.linkTo(emptyTipsContent.end)
    }
}
