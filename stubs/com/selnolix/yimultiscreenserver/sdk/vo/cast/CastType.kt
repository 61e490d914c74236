// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// the kinds of cast session the app tells apart (phone to display, display to phone).
package com.selnolix.yimultiscreenserver.sdk.vo.cast

enum class CastType { MIX_CAST, DISPLAY_MIRROR }
