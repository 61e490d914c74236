/*
 * Shows a full-width dialog fragment anchored to the bottom of the screen, with a confirm button,
 * and skips showing a second copy under the same tag. onCreateView inflates the binding, and
 * onStart then styles the window and wires the button, so the binding must exist before onStart
 * runs.
 */
package com.selnolix.common.view

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import listeners.DialogClickListener
import com.selnolix.common.R
import com.selnolix.common.databinding.LayoutConnectFailDialogBinding

class ConnectFailDialog:DialogFragment() {
    companion object {
        const val defaultState = 0
    }

    private lateinit var binding: LayoutConnectFailDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = LayoutConnectFailDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window
        // The window styling and the non-cancelable flag are applied only when the dialog has a
        // window; without one the dialog keeps its defaults and stays cancelable.
        if (window != null) {
            val params = window.attributes
            window.setDimAmount(0.6f)
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.windowAnimations = R.style.dialog_anim_style
            window.setAttributes(params)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            isCancelable = false
        }

        // The listener is set again on each onStart and replaces the one set on the previous
        // start.
        binding.tvConfirm.setOnClickListener(DialogClickListener(this, 1))

    }

    override fun show(manager: FragmentManager, tag: String?) {
         // Showing is skipped when the manager already holds a fragment under this tag.
         if(manager.findFragmentByTag(tag) == null){
             Log.v("ConnectFailDialog", "$this show")
             try{
               super.show(manager,tag)
             }catch (e: IllegalStateException){
               e.printStackTrace()
             }
         }else{
             Log.v("ConnectFailDialog", "$this is showing")
         }

    }


}
