/*
 * Passes casting media to CastMediaCollector only after 200 ms with no newer value.
 */
package com.selnolix.tool.media.dlna

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class)
internal suspend fun ImageCastFragment.throttledMediaCollect() {
    viewModel.castingMediaState.debounce(200L).collect(CastMediaCollector(this))
}
