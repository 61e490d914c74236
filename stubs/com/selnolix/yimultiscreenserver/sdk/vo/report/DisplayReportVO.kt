// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// a display's report to its controller, with only the field the app reads.
package com.selnolix.yimultiscreenserver.sdk.vo.report

import com.selnolix.yimultiscreenserver.sdk.vo.device.DisplayDeviceVO

class DisplayReportVO(var displayDevice: DisplayDeviceVO) {
    override fun toString() = "DisplayReportVO(displayDevice=$displayDevice)"
}
