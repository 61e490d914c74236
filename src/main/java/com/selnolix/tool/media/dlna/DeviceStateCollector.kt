/*
 * Suspends until cancelled, handing every device emission to a DeviceCollector.
 */
package com.selnolix.tool.media.dlna

import dlna.cast.DlnaRepository

internal suspend fun ImageCastFragment.deviceStateCollect(): Nothing {
    DlnaRepository.devices.collect(DeviceCollector(this))
}
