// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// only the reason a cast session ends, which the app receives with the session's end.
package com.selnolix.yimultiscreenserver.sdk.core.mqtt.message

class CastSessionMessage {
    /** Why the relay ended a session; the app shows its time-over message for one reason. */
    enum class SessionDestroyReason { NORMAL, TIME_OVER }
}
