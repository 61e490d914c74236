/*
 * Shared no-op (Boolean) -> Unit; invoking it with either result does nothing.
 */
package dlna.cast

object IgnoreResultLambda: (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
