/*
 * Anchors only the element's top to the bottom of wifiRef, with no margin and no horizontal links.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class WifiConstraints(
    private val wifiRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(wifiRef.bottom)
    }
}
