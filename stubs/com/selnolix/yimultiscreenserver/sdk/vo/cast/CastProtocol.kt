// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// the transports a cast session can use (P2P, or NetEase RTC).
package com.selnolix.yimultiscreenserver.sdk.vo.cast

enum class CastProtocol { P2P, NRTC }
