/*
 * Shared no-op (Boolean) -> Unit that discards the Boolean it gets.
 */
package dlna.cast

object IgnoreBooleanLambda: (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
