/*
 * Constraint lambda pinning a composable's top 8 dp below its parent's top.
 */
package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import app.theme.toDp

val TopLinkConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = toDp(8))
}
