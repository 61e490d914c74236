/*
 * Holds one observable text value, starting empty, for screens to observe.
 */
package com.selnolix.tool.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppInstallViewModel : ViewModel(){
    val text = MutableLiveData<String>("")
}
