/*
 * Calls the onDispatch hook for each dispatched value, unless disabled is set.
 */
package app.net.client

abstract class GuardedDispatcher {

    var disabled = false

    fun dispatch(value: Int) {
        if (!disabled) {
            onDispatch(value)
        }
    }

    abstract fun onDispatch(value: Int)
}
