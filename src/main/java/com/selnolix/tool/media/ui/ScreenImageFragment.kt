/*
 * Shows one MediaInfo image from the "photoInfo" argument and reloads it with Glide on each
 * resume. While the fragment is resumed, each true value of the shared screenOnState sends a PLAY
 * request for this image through setPlayInfo. onPause calls viewModel.clear(), so only a resumed
 * page sends its image.
 */
package com.selnolix.tool.media.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.selnolix.tool.databinding.FragmentScreenImageBinding
import com.selnolix.tool.media.bean.MediaInfo
import dagger.hilt.android.AndroidEntryPoint
import com.bumptech.glide.signature.ObjectKey
import javax.inject.Inject
import kotlinx.coroutines.launch
import remote.PlayState

@AndroidEntryPoint
class ScreenImageFragment : Hilt_ScreenImageFragment() {
    private lateinit var binding: FragmentScreenImageBinding
    private var mediaInfo: MediaInfo? = null
    private val TAG = "ScreenImageFragment"
    @Inject
    lateinit var viewModel: ScreenViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The bundle must hold a MediaInfo under "photoInfo"; without arguments, mediaInfo
            // stays null.
            mediaInfo = it.getSerializable("photoInfo") as MediaInfo
        }
        lifecycleScope.launch {
            // Collection stops on pause and restarts on resume, and the current state is received
            // again, so returning to this page resends the PLAY request.
            repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
                Log.d(TAG, "onResourceReady: $this")
                viewModel.screenOnState.collect {
                    if (it) {
                        Log.d(TAG, "点击投屏开始 ${this@ScreenImageFragment}")
                        viewModel.setPlayInfo(Pair(PlayState.PLAY_STATE_PLAY, mediaInfo!!))
                    }
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentScreenImageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        viewModel.clear()
        super.onPause()
    }

    override fun onResume() {
        mediaInfo?.let {
            // The signature adds the path to Glide's cache key, so two items with the same uri but
            // different paths do not share a cached bitmap.
            Glide.with(requireContext()).asBitmap().load(it.uri).signature(ObjectKey(it.path))
                .into(binding.image)
        }
        super.onResume()
    }

}
