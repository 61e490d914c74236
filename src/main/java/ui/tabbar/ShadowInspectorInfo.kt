/*
 * Records shadow settings as named inspector properties, so tools that read InspectorInfo can show
 * them.
 */
package ui.tabbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.dp

class ShadowInspectorInfo(
    private val offsetX: Float,
    private val offsetY: Float,
    private val blur: Int,
    private val color: Color

) : (InspectorInfo) -> Unit {
    override fun invoke(inspectorInfo: InspectorInfo) {
        // Offsets are stored as Dp values, while blur stays a raw Int.
        inspectorInfo.properties["offsetX"] = offsetX.dp
        inspectorInfo.properties["offsetY"] = offsetY.dp
        inspectorInfo.properties["blur"] = blur
        inspectorInfo.properties["color"] = color
    }
}
