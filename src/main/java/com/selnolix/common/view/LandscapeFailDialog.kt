/*
 * Shows a centered, non-cancelable failure dialog with one confirm button that closes it. The
 * caller sets message before showing. onCreateView copies the message into the layout, and onStart
 * styles the window with dim, animation, transparent background and wrap-content size. show skips
 * the call when the manager already holds a fragment under the same tag.
 */
package com.selnolix.common.view

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selnolix.common.R
import com.selnolix.common.databinding.LayoutLandscapeFailDialogBinding

class LandscapeFailDialog:DialogFragment() {
    lateinit var binding: LayoutLandscapeFailDialogBinding
    /**
     * Read only in onCreateView, so it must be set before the view is created. Null or empty keeps
     * the layout's own text.
     */
    var message: String? = null
    companion object {
        val DEFAULT_INT = 0x0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutLandscapeFailDialogBinding.inflate(layoutInflater)
        if (message.isNullOrEmpty().not()) {
            binding.tvFailureContent.text = message
        }

        binding.tvConfirm.setOnClickListener {
            dismiss()
        }

        return binding.root
    }
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        // The window exists only once the dialog is attached, so styling is skipped without it.
        // Assigning attributes back is what applies the edited params.
        dialog.window?.let {
            val window = it
            val layoutParams = window.attributes
            window.setDimAmount(0.6f)
            layoutParams.windowAnimations = R.style.dialog_anim_style
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // Set here and not in onCreateView, together with the other window settings, so back
            // presses and outside touches never close the dialog.
            isCancelable = false
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        // Looking up the tag first keeps a second copy from being added under the same tag.
        if (manager.findFragmentByTag(tag) == null) {
            Log.v("LandscapeFailDialog", "$this show")
            try {
                super.show(manager, tag)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } else {
            Log.v("LandscapeFailDialog", "$this is showing")
        }
    }
}
