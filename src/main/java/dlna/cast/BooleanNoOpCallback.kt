/*
 * Shares a lambda that takes a Boolean result and discards it.
 */
package dlna.cast

val IgnoreResultLambda = { _: Boolean -> }
