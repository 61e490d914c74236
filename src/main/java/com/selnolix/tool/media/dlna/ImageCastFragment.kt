/*
 * Shows the casting screen for a list of media and lets the user step through it. onCreate reads
 * the list from the arguments, and onViewCreated and the collectors rely on it afterwards. The
 * shared view model holds the media being cast. Button clicks only change that media. The
 * collectors started in onViewCreated then update the cover, buttons and device.
 */
package com.selnolix.tool.media.dlna

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.selnolix.tool.R
import com.selnolix.tool.databinding.FragmentImageCastBinding
import com.selnolix.tool.media.bean.MediaInfo
import dlna.cast.nextIndexOf
import dlna.cast.previousIndexOf
import image.ImageLoader
import java.io.Serializable
import kotlinx.coroutines.launch

class ImageCastFragment : Fragment() {

    internal val logTag = "ImageCastFragment"

    internal lateinit var binding: FragmentImageCastBinding

    internal lateinit var globalListener: ViewTreeObserver.OnGlobalLayoutListener

    private var mediaListDialog: MediaListDialog? = null
    internal val imageLoader = ImageLoader()

    private var currentIndex = 0
        set(value) {
            field = value
        }

    internal var mediaList: List<MediaInfo>? = null
    /**
     * The view model is scoped to the activity, so other fragments of that activity see the same
     * casting media and cast-only state.
     */
    internal val viewModel: DlnaCastViewModel by lazy {
        ViewModelProvider(requireActivity())[DlnaCastViewModel::class.java]
    }

    companion object {
        fun newInstance(list: List<MediaInfo>) = ImageCastFragment().apply {
            arguments = Bundle().apply {
                // The list passed in must be a Serializable implementation, or this cast throws
                // ClassCastException.
                putSerializable("mediaList", list as Serializable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaList = it.getSerializable("mediaList") as List<MediaInfo>
        }

        // A null cast-only value also fails this check, so only an explicit false selects the
        // first item. An empty or missing list then throws here.
        if (viewModel.castOnlyState.value == false) {
            viewModel.setCastingMedia(mediaList!![0])
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.fragment_image_cast, null, false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Both collectors are started inside this block, so they are cancelled together when
            // the view lifecycle is destroyed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                castLaunch(this@ImageCastFragment)
            }
        }

        globalListener = ViewTreeObserver.OnGlobalLayoutListener {}
        val treeObserver = binding.root.viewTreeObserver
        treeObserver.addOnGlobalLayoutListener(globalListener)

        binding.listButton.setOnClickListener {
            mediaListDialog = MediaListDialog(mediaList!!, binding.root.height)
            mediaListDialog?.let {
                it.show(childFragmentManager, "MediaListDialog")
            }
        }
        binding.previousButton.setOnClickListener {
            // The neighbour is found from the view model's casting media, not from an index kept
            // in the fragment. A null result leaves the selection unchanged.
            val media =
                mediaList!!.previousIndexOf(viewModel.castingMediaState.value)?.let { mediaList!![it] }

            media?.let {
                viewModel.setCastingMedia(it)
            }
        }
        binding.nextButton.setOnClickListener {
            val media =
                mediaList!!.nextIndexOf(viewModel.castingMediaState.value)?.let { mediaList!![it] }

            media?.let {
                viewModel.setCastingMedia(it)
            }
        }
    }
}
