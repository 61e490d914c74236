package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.toDp

class EmptyTipsContentConstraints(
    private val emptyTipsContent: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Placed 22 below the given reference and aligned to its start and end.
        constrainAs.top.linkTo(emptyTipsContent.bottom, 22.toDp)
        constrainAs.start.linkTo(emptyTipsContent.start)
        constrainAs.end.linkTo(emptyTipsContent.end)
    }
}
