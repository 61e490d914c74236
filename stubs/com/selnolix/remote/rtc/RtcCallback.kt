// Stand-in for the maker's RTC SDK (com.selnolix.remote.rtc, a wrapper of NetEase NERtc), which
// cannot be had: the RTC events the app handles.
package com.selnolix.remote.rtc

import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo

interface RtcCallback {
    fun onError(code: Int)
    fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long)
    fun onLeaveChannel(result: Int)
    fun onUserJoined(uid: Long, userJoinExtraInfo: NERtcUserJoinExtraInfo?)
    fun onUserLeave(uid: Long, reason: Int, userLeaveExtraInfo: NERtcUserLeaveExtraInfo?)
}
