// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// an error the relay server reports; the app shows its message.
package com.selnolix.yimultiscreenserver.sdk.util

class CastError(val code: Int, val msg: String) {
    override fun toString() = "CastError(code=$code, msg=$msg)"
}
