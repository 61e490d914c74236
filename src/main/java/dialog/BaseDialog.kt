package dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * Base of the install dialogs: a plain dialog whose content is the view the subclass inflates and
 * hands to setRootView.
 */
open class BaseDialog(context: Context) : Dialog(context) {

    fun setRootView(view: View) {
        setContentView(view)
    }
}
