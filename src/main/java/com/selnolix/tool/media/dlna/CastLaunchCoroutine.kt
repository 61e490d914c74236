package com.selnolix.tool.media.dlna

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Indicates that this function will be run in an environment in which `this` variable has the
// `CoroutineScope` type.
context(ImageCastFragment)
/**
 * Both collectors are children of this scope, so cancelling it stops both.
 */
internal fun CoroutineScope.castLaunch() {
    // launch a child job to watch specific information task
    launch {
        throttledMediaCollect()
    }
    // launch a child job to watch specific information task
    launch {
        deviceStateCollect()
    }

}
