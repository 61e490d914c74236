/*
 * Binds a timeout to a socket. When the timeout fires, timedOut closes the socket, which makes
 * reads and writes blocked on it fail. newTimeoutException builds the SocketTimeoutException
 * reported for the expiry and keeps any underlying cause.
 */
package net.io

import coroutines.CoroutineDelay
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketTimeout(socket: Socket?) : SwitchPanel() {
    val socket: Socket?

    init {
        this.socket = socket
    }

    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe: SocketTimeoutException = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            // If socket is null, the !! throws a NullPointerException, which the Exception branch
            // below catches and logs.
            socket!!.close()
        } catch (e: Exception) {
            LogHolder.logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e
            )
        } catch (e: AssertionError) {
            // An AssertionError is rethrown unless CoroutineDelay.isFatal returns true for it, in
            // which case it is logged like any other close failure.
            if (!CoroutineDelay.isFatal(e)) throw e
            LogHolder.logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e
            )
        }
    }
}
