/*
 * Bundles a per-device tap callback with a disconnect-tap callback.
 */
package ui.tabbar

import app.device.model.Device2

data class DeviceActionWrapper(
    val onTap: (Device2) -> Unit,
    val onDisconnectTap: () -> Unit,
)
