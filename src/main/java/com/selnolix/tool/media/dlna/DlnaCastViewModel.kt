/*
 * Holds the cast screen's state for the UI. The cast switch LiveData comes from the AppState
 * singleton, so it is shared beyond this screen. State flows hold the media being cast and the
 * jUPnP position, transport and media info. Each of these starts as null.
 */
package com.selnolix.tool.media.dlna

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.AppState
import com.selnolix.tool.media.bean.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.jupnp.support.model.PositionInfo
import org.jupnp.support.model.TransportInfo

class DlnaCastViewModel: ViewModel() {
    val tag = "DlnaCastViewModel"

    /**
     * This is the same object AppState holds. A false value here makes DlnaCastActivity finish.
     */
    val castState: LiveData<Boolean> = AppState.getInstance().castState
    val castOnlyState: LiveData<Boolean> = AppState.getInstance().castOnlyState

    //当前投屏的多媒体（指现在投屏的图片或视频）
    private val _castingMedia = MutableStateFlow<MediaInfo?>(null)
    /**
     * Read-only view; new values come only through setCastingMedia.
     */
    val castingMediaState = _castingMedia.asStateFlow() // MediaInfo

   //当前的投屏属性
    val positionInfo = MutableStateFlow<PositionInfo?>(null) // org.jupnp.support.model.PositionInfo
    val transportInfo = MutableStateFlow<TransportInfo?>(null) // org.jupnp.support.model.TransportInfo
    val mediaInfo = MutableStateFlow<org.jupnp.support.model.MediaInfo?>(null) // org.jupnp.support.model.MediaInfo

    // emits only when the current URI changes
    val distinctMediaInfo = mediaInfo.asStateFlow().distinctUntilChanged { old, new ->
        old?.currentURI == new?.currentURI
    }

    fun setCastingMedia(mediaInfo: MediaInfo) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. StateFlow
        // drops a value equal to the current one, so collectors are not notified again for it.
        viewModelScope.launch(Dispatchers.IO) {
            _castingMedia.emit(mediaInfo)
        }
    }
}
