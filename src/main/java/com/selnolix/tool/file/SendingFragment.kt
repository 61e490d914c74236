/*
 * Shows the fragment_sending layout, inflated without attaching it to the container as Fragment
 * requires. It reaches the DocShareViewModel owned by its host activity, so when SelectDocActivity
 * hosts it, both share one instance.
 */
package com.selnolix.tool.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selnolix.tool.R

class SendingFragment : Fragment() {
    /**
     * Resolved lazily because requireActivity throws until the fragment is attached, so the first
     * access must come after attachment.
     */
    private val viewModel: DocShareViewModel by lazy {
        ViewModelProvider(requireActivity())[DocShareViewModel::class.java]
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

}
