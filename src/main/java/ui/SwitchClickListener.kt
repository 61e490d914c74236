package ui

import android.view.View
import com.selnolix.tool.app.InstallLoadingDialog

/**
 * The install result dialog's open button (index 2): asks the TV to open the installed app
 * (the dialog's loadingCallback sends 0x510B), then closes the dialog like ok does.
 */
class SwitchClickListener(private val dialog: InstallLoadingDialog, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.loadingCallback()
        dialog.successCallback()
        dialog.dismiss()
    }
}
