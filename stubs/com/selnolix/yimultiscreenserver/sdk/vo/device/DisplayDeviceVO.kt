// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// a display (TV) as the relay server describes it, with only the fields the app reads.
package com.selnolix.yimultiscreenserver.sdk.vo.device

class DisplayDeviceVO(
    /** The display's own id; the app matches it against a LAN device's serial number. */
    var displayDeviceId: String?,
    /** The casting code the display shows. */
    var displayCode: Int,
    var displayDeviceName: String
) {
    override fun toString() = "DisplayDeviceVO(displayDeviceId=$displayDeviceId, displayCode=$displayCode, displayDeviceName=$displayDeviceName)"
}
