/*
 * Reacts to each casting-media change by showing its cover, setting the previous and next buttons
 * from the fragment's media list and, when a DLNA device is selected, pushing the media's path to
 * it. It reads the fragment's binding, image loader and list, so it can only run once the view
 * exists.
 */
package com.selnolix.tool.media.dlna

import android.util.Log
import com.selnolix.tool.R
import com.selnolix.tool.media.bean.MediaInfo
import dlna.cast.IgnoreResultLambda
import dlna.cast.DlnaRepository
import dlna.cast.getPath
import dlna.cast.nextIndexOf
import dlna.cast.previousIndexOf
import kotlinx.coroutines.flow.FlowCollector
import com.blankj.utilcode.util.SizeUtils

internal class CastMediaCollector(context: ImageCastFragment) : FlowCollector<MediaInfo?> {
    private val untypedContext = context
    override suspend fun emit(value: MediaInfo?) {
        // A null value is ignored, so the cover, buttons and device keep their last state.
        val mediaInfo = value ?: return
        Log.d(untypedContext.logTag, "castMedia: $mediaInfo")

        val placeholder = untypedContext.resources.getDrawable(R.drawable.ic_picture_placeholder)
        untypedContext.binding.castingCover.width
        untypedContext.imageLoader.load(
            untypedContext.requireContext(),
            placeholder,
            untypedContext.binding.castingCover,
            mediaInfo.path,
            SizeUtils.dp2px(8f)
        )

        val previous = untypedContext.mediaList!!.previousIndexOf(mediaInfo)
        val next = untypedContext.mediaList!!.nextIndexOf(mediaInfo)
        // A null index from the neighbour lookup disables the matching button.
        untypedContext.binding.previousButton.isEnabled = previous != null
        untypedContext.binding.nextButton.isEnabled = next != null

        if (DlnaRepository.device != null) {
            val dlnaUrl = mediaInfo.uri.getPath(untypedContext.requireContext())
            Log.d(untypedContext.logTag, "dlnaUrl: $dlnaUrl")
            // If the uri yields no path, nothing is pushed, but the cover and buttons are still
            // updated.
            if (dlnaUrl != null) {
                DlnaRepository.device!!.pushMedia(dlnaUrl, 3, IgnoreResultLambda)
            }
        }

    }

}
