package ui

import android.view.View
import com.selnolix.tool.app.InstallLoadingDialog

/**
 * The install result dialog's ok button (index 1): closes the dialog after a success, which
 * drops the dialog from its package's entry.
 */
class IndexedClickListener(private val dialog: InstallLoadingDialog, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.successCallback()
        dialog.dismiss()
    }
}
