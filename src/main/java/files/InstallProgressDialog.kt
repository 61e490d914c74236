package files

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.selnolix.tool.R
import com.selnolix.tool.databinding.DialogInstallTipsBinding
import dialog.BaseDialog

/**
 * Asks before an APK is sent to the TV. Confirm closes the dialog and runs onInstall; cancel only
 * closes it.
 */
class InstallProgressDialog(context: Context) : BaseDialog(context) {

    val binding: DialogInstallTipsBinding = DataBindingUtil.inflate(
        layoutInflater,
        R.layout.dialog_install_tips,
        null,
        false
    )

    var onInstall: () -> Unit = {}

    init {
        setRootView(binding.root)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            dismiss()
            onInstall()
        }
    }
}
