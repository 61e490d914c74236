package app.logging

import app.tls.TlsLogger

/**
 * 默认的Logger实现
 */
class LogcatLogger : Logging.Logger {

    /**
     * Forwards every message unchanged to the shared TlsLogger instance.
     */
    override fun log(message: String) {
        TlsLogger.instance.log(message)
    }
}
