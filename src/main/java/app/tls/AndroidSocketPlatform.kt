/*
 * Supplies Android-specific TLS behaviour built on h_2. A list of socket adapters, filtered once
 * at construction, is searched for each socket, and the first adapter that accepts it does the
 * work. Trust managers are wrapped with X509TrustManagerExtensions when possible, with a fallback
 * otherwise. Cleartext checks are delegated to the platform NetworkSecurityPolicy.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import j7.y_2
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import app.tls.h_2
import s7.f_2
import s7.i_2
import s7.j_2
import s7.k_2

class AndroidSocketPlatform : h_2() {
    /**
     * The first adapter is added only on a Dalvik VM at API 29 or higher, and listOfNotNull drops
     * the null otherwise. The filter keeps only adapters whose b() returns true.
     */
    val socketAdapters = listOfNotNull<k_2>(
        if ("Dalvik" == System.getProperty("java.vm.name") && Build.VERSION.SDK_INT >= 29) s7.a_2() else null,
        j_2(f_2.f),
        j_2(i_2.a),
        j_2(s7.g_2.a)
    ).filter(k_2::b)

    override fun b(trustManager: X509TrustManager): n5.g_2 {
        // The constructor throws IllegalArgumentException for trust managers it cannot wrap. That
        // case becomes null so the fallback below is used.
        val x509TrustManagerExtensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (ignored: IllegalArgumentException) {
            null
        }

        return x509TrustManagerExtensions?.let {
            s7.b(trustManager, x509TrustManagerExtensions)
        }
            ?: u7.a_2(c(trustManager))
    }

    override fun d(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<y_2>
    ) {
        // List order decides which adapter wins. If no adapter's a() accepts the socket, nothing
        // is configured and no error is raised.
        socketAdapters
            .firstOrNull {
                it.a(sslSocket)
            }
            ?.d(sslSocket, hostname, protocols)
    }

    /**
     * Returns null when no adapter accepts the socket, or whatever the matching adapter's c()
     * returns.
     */
    override fun f(sslSocket: SSLSocket): String? {
        return socketAdapters
            .firstOrNull {
                it.a(sslSocket)
            }
            ?.c(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun h(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Evaluated once when the class loads, and requires both the h_2.c_3.c() check and API 29
         * or higher.
         */
        val isSupported: Boolean = h_2.c_3.c() && Build.VERSION.SDK_INT >= 29
    }
}
