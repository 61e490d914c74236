/*
 * Turns status codes from the mirroring player into reactions on ScreenControlActivity. Code 1000
 * hides the loading layer and enables touch, and 1001 is ignored. Codes 1100 and 589824 show a
 * plain failure dialog. Any other code shows the dialog with a message looked up through
 * ErrorCodeMapper. UI work runs through lifecycleScope.launch, so it runs on the main thread and
 * is dropped once the activity is destroyed.
 */
package app.display

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.remote.touch.ScreenControlListener
import com.selnolix.common.view.LandscapeFailDialog
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import errorcode.ErrorCodeMapper
import kotlinx.coroutines.launch

class ScreenEventHandler(private val activity: ScreenControlActivity) :
    ScreenControlListener {

    override fun onPrepared(
        event: Int,
        payload: String?
    ) {
        when (event) {
            1001 -> {
                // No action for this event
            }

            1100, 589824 -> activity.lifecycleScope.launch {
                    val dialog: LandscapeFailDialog = LandscapeFailDialog()
                    dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
                }

            1000 -> {
                activity.lifecycleScope.launch {
                    activity.binding.loadingLayout.root.setVisibility(View.GONE)
                }

                // Set directly on the calling thread, outside the launched block, so touch can be
                // enabled before the loading layer is hidden.
                activity.touchEnabled = true
            }

            else -> activity.lifecycleScope.launch {
                val dialog: LandscapeFailDialog = LandscapeFailDialog()
                val strId: Int = ErrorCodeMapper.messageResId(event)
                // Only a positive resource id counts as a mapped message; otherwise the dialog is
                // shown without a message being set.
                if (strId > 0) {
                    dialog.message = activity.getString(strId)
                }
                dialog.show(activity.supportFragmentManager, "LandscapeFailDialog")
            }
        }
    }
}
