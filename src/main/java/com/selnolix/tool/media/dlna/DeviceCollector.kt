/*
 * Turns the previous, next and list buttons on only while the device flow holds a device. The
 * casting-media collector also sets previous and next, so whichever emits later wins.
 */
package com.selnolix.tool.media.dlna

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import org.jupnp.model.meta.RemoteDevice

internal class DeviceCollector(context: ImageCastFragment) : FlowCollector<RemoteDevice?>{
    private val untypedContext = context
    override suspend fun emit(dlnaDevice: RemoteDevice?) {
        untypedContext.binding.nextButton.isEnabled = dlnaDevice != null
        untypedContext.binding.previousButton.isEnabled = dlnaDevice != null
        untypedContext.binding.listButton.isEnabled = dlnaDevice != null
        Log.d(untypedContext.logTag, "dlnaDevice: $dlnaDevice")
    }

}
