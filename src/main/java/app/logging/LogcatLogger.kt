/*
 * Hands every message from OkHttp's HttpLoggingInterceptor, unchanged, to the log method of
 * OkHttp's current Platform (imported as TlsLogger).
 */
package app.logging

import okhttp3.internal.platform.Platform as TlsLogger
import okhttp3.logging.HttpLoggingInterceptor as Logging

/**
 * 默认的Logger实现
 */
class LogcatLogger : Logging.Logger {

    override fun log(message: String) {
        TlsLogger.get().log(message)
    }
}
