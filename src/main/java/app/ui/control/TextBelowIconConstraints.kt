/*
 * Returns a constraint block that centers an item horizontally under the given icon, 20 display
 * units below its bottom edge.
 */
package app.ui.control

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.DisplayUnits

internal fun TextBelowIconConstraints(noWifiIcon: ConstrainedLayoutReference): ConstrainScope.() -> Unit {
    return {
        start.linkTo(noWifiIcon.start)
        end.linkTo(noWifiIcon.end)
        top.linkTo(noWifiIcon.bottom, DisplayUnits.toDp(20))
    }
}
