/*
 * Shows an install dialog whose content follows a three-value install state, with the APK name in
 * a text view. The state field and the data binding are always updated together, and the three
 * buttons get listeners built from this dialog and the indices 0, 1 and 2.
 */
package com.selnolix.tool.app

import android.content.Context
import androidx.databinding.DataBindingUtil
import app.install.ui.ExecuteClickListener
import dialog.BaseDialog
import ui.IndexedClickListener
import ui.SwitchClickListener
import com.selnolix.tool.R
import com.selnolix.tool.databinding.DialogInstallLoadingBinding

class InstallLoadingDialog(
    context: Context
) : BaseDialog(context) {

    val binding: DialogInstallLoadingBinding = DataBindingUtil.inflate(
        layoutInflater,
        R.layout.dialog_install_loading,
        null,
        false
    )

    enum class InstallState {
        LOADING,
        SUCCESS,
        FAILED
    }

    var state = InstallState.LOADING
        private set

    var loadingCallback: () -> Unit = {}
    var successCallback: () -> Unit = {}
    var failedCallback: () -> Unit = {}

    init {
        setRootView(binding.root)
        // Pushes the initial LOADING value into the binding, so the layout matches state before
        // any later change.
        setState(state)
        binding.executeButton.setOnClickListener(ExecuteClickListener(this, 0))
        binding.okButton.setOnClickListener(IndexedClickListener(this, 1))
        binding.openButton.setOnClickListener(SwitchClickListener(this, 2))
    }

    fun setMessage(name: String) {
        binding.apkNameText.text = name
    }

    fun setState(value: InstallState) {
        this.state = value
        binding.setInstallState(value)
    }
}
