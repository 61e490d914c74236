// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// a cast session as the relay server describes it, with only the fields the app reads.
package com.selnolix.yimultiscreenserver.sdk.vo.cast

class CastSessionVO(
    var castSessionId: Long,
    var castType: CastType?,
    var castProtocol: CastProtocol?,
    /** The display's casting code; the RTC channel is named after it. */
    var displayCode: Int
)
