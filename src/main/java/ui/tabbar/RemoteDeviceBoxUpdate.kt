/*
 * RemoteDeviceBox passes all five arguments, unchanged and in the same order, to
 * RemoteDeviceBoxWrapper and adds no behavior of its own.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selnolix.yimultiscreenserver.sdk.vo.report.DisplayReportVO

@Composable
private fun RemoteDeviceBox(modifier: Modifier, wrapper: DisplayReportVO, contentHeight: Float, blur: Float, action: DeviceActionWrapper) {
    RemoteDeviceBoxWrapper(modifier, wrapper, contentHeight, blur, action)
}
