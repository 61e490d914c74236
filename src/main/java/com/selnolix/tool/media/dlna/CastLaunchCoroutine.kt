package com.selnolix.tool.media.dlna

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both collectors are children of this scope, so cancelling it stops both.
 */
internal fun CoroutineScope.castLaunch(fragment: ImageCastFragment) {
    // launch a child job to watch specific information task
    launch {
        fragment.throttledMediaCollect()
    }
    // launch a child job to watch specific information task
    launch {
        fragment.deviceStateCollect()
    }

}
