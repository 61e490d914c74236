/*
 * Keeps the about screen's loading and update flags; checkForUpdate, called on the main thread,
 * ends loading and stores NetworkCheckUtils.checkNetwork's result.
 */
package com.selnolix.yimultiscreen.person.about

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import update.NetworkCheckUtils

class AboutViewModel : ViewModel() {

    val updateAvailable = MutableLiveData(false)

    val isLoading = MutableLiveData(true)

    fun checkForUpdate(context: Context) {
        isLoading.value = false
        updateAvailable.value = NetworkCheckUtils.checkNetwork(context)
    }

}
