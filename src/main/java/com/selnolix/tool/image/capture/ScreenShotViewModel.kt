/*
 * Holds the three LiveData flags that the screenshot layout binds to. Both methods end loading and
 * enable saving, and they differ only in whether the image is marked ready.
 */
package com.selnolix.tool.image.capture

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScreenShotViewModel : ViewModel() {
    val isLoading = MutableLiveData(true)
    val isImageReady = MutableLiveData(false)
    val isSaveEnabled = MutableLiveData(false)

    fun resetState() {
        isLoading.value = false
        isImageReady.value = false
        // The value starts as false and is only ever set to true, so the non-null assertion holds.
        // Setting it only when it is false avoids a second notification to observers.
        if (!isSaveEnabled.value!!) {
            isSaveEnabled.value = true
        }
    }

    fun markImageLoaded() {
        isLoading.value = false
        isImageReady.value = true
        if (!isSaveEnabled.value!!) {
            isSaveEnabled.value = true
        }
    }
}
