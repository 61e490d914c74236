package confirm

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.dravenor.projectorcontrol.R
import com.selnolix.yimultiscreen.databinding.DialogClearDataBinding

/**
 * Asks the user to confirm clearing the app's data. The caller sets the confirm button's action;
 * cancel only closes the dialog.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    @JvmField
    val binding: DialogClearDataBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_clear_data, null, false)

    init {
        setContentView(binding.root)
        binding.cancelButton.setOnClickListener { dismiss() }
    }
}
