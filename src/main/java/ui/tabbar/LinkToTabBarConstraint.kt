/*
 * Places a child's top edge at the bottom of the tab reference, stacking the child directly below
 * that element.
 */
package ui.tabbar

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LinkToTabBarConstraint(
    private val tab: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(tab.bottom)
    }
}
