package app.remote.touch

/**
 * Receives the mirror player's events as codes: 1000 prepared, 1001 video size changed, 7000
 * info, any other code an error.
 */
interface ScreenControlListener {
    fun onPrepared(what: Int, extra: String?)
}
