/*
 * Centers an item horizontally in its parent, placed 74 display units below the parent's top.
 */
package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import app.theme.DisplayUnits

internal val CenteredIconConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = DisplayUnits.toDp(74))
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
