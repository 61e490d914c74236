/*
 * Declares an unchecked SecurityException subtype that adds nothing beyond its message.
 */
package androidx.tracing.perfetto.security

class UnapprovedLocationException(message: String) : SecurityException(message)
