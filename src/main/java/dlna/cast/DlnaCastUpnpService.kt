/*
 * Builds and starts a jUPnP service whose router sends outgoing HTTP requests through one stream
 * client and ignores all other traffic. Constructing DlnaCastUpnpService starts the service. Its
 * router creates the stream client in enable and stops it in shutdown. Both take the write side of
 * a fair read/write lock, while each send takes the read side, so requests can overlap with each
 * other but not with the client being replaced or stopped. A failed request or an unset client
 * gives a null response, but waiting more than 6000 ms for the lock throws RouterException.
 */
package dlna.cast

import app.upnp.AndroidUpnpConfiguration
import org.jupnp.UpnpService
import org.jupnp.UpnpServiceConfiguration
import org.jupnp.UpnpServiceImpl
import org.jupnp.model.NetworkAddress
import org.jupnp.model.message.IncomingDatagramMessage
import org.jupnp.model.message.OutgoingDatagramMessage
import org.jupnp.model.message.StreamRequestMessage
import org.jupnp.model.message.StreamResponseMessage
import org.jupnp.protocol.ProtocolFactory
import org.jupnp.registry.Registry
import org.jupnp.transport.Router
import org.jupnp.transport.RouterException
import org.jupnp.transport.spi.InitializationException
import org.jupnp.transport.spi.StreamClient
import org.jupnp.transport.spi.StreamClientConfiguration
import org.jupnp.transport.spi.UpnpStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Wraps a jUPnP UpnpServiceImpl whose router only carries outgoing HTTP requests; datagrams,
 * broadcasts and incoming streams are dropped.
 */
class DlnaCastUpnpService {
    /**
     * Fair mode hands the lock out roughly in arrival order, so a waiting enable or shutdown is
     * not starved by a steady run of sends.
     */
    private val routerLock: ReadWriteLock = ReentrantReadWriteLock(true)
    private val readLock: Lock = routerLock.readLock()
    private val writeLock: Lock = routerLock.writeLock()
    /**
     * Set only by a successful enable; shutdown checks isInitialized first, and a send that finds
     * it unset throws inside its try and so returns null.
     */
    lateinit var streamClient: StreamClient<StreamClientConfiguration>

    val upnpService: UpnpService = object : UpnpServiceImpl(AndroidUpnpConfiguration()) {
        init {
            // startup runs during construction, after the UpnpServiceImpl constructor has
            // finished.
            startup()
        }

        override fun createRouter(factory: ProtocolFactory?, registry: Registry?): Router {
            // The service's configuration and protocol factory are read once, when the router is
            // created, and the getters below return them.
            val mConfiguration = configuration
            val mProtocolFactory = protocolFactory
            // Router that only carries outgoing HTTP requests through the stream client
            return object : Router {
                /**
                 * Waits up to 6000 ms for whichever lock side is passed and throws RouterException
                 * on timeout or interruption. Callers call it before their try, so unlock runs
                 * only once the lock is held.
                 */
                fun acquireExclusive(lock: Lock) {
                    try {
                        val broadcastTime = 6000
                        if (!lock.tryLock(broadcastTime.toLong(), TimeUnit.MILLISECONDS)) {
                            throw RouterException(
                                "Router wasn't available exclusively after waiting "
                                        + broadcastTime + "ms, lock failed: " + lock.javaClass.simpleName
                            )
                        }
                    } catch (ex: InterruptedException) {
                        throw RouterException(
                            "Interruption while waiting for exclusive access: " + lock.javaClass.simpleName,
                            ex
                        )
                    }
                }

                override fun getConfiguration(): UpnpServiceConfiguration {
                    return mConfiguration
                }

                override fun getProtocolFactory(): ProtocolFactory {
                    return mProtocolFactory
                }

                override fun shutdown() {
                    acquireExclusive(writeLock)
                    try {
                        if (this@DlnaCastUpnpService::streamClient.isInitialized) {
                            streamClient.stop()
                        }
                    } finally {
                        writeLock.unlock()
                    }
                }

                override fun enable(): Boolean {
                    acquireExclusive(writeLock)
                    return try {
                        // If createStreamClient throws, any earlier client stays in place, the
                        // error is printed and false is returned.
                        streamClient = configuration.createStreamClient()
                        true
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        false
                    } finally {
                        writeLock.unlock()
                    }
                }

                override fun disable(): Boolean {
                    return false
                }

                override fun isEnabled(): Boolean {
                    return false
                }

                override fun received(upnpStream: UpnpStream?) {
                }

                override fun received(msg: IncomingDatagramMessage<*>?) {
                }

                override fun send(msg: StreamRequestMessage?): StreamResponseMessage? {
                    acquireExclusive(readLock)
                    return try {
                        // Any exception from the client, including an unset streamClient, becomes
                        // a printed line and a null response; the read lock is released in every
                        // case.
                        streamClient.sendRequest(msg)
                    } catch (ex: Exception) {
                        println("DlnaCastUpnpService: HttpRequestError")
                        null
                    } finally {
                        readLock.unlock()
                    }
                }

                override fun send(msg: OutgoingDatagramMessage<*>?) {
                }

                override fun broadcast(bytes: ByteArray?) {
                }

                override fun getActiveStreamServers(preferredAddress: InetAddress?): MutableList<NetworkAddress> {
                    return try {
                        // Reports a single loopback address with port 0, whatever preferredAddress
                        // is; the catch only rewraps the checked exception.
                        mutableListOf(NetworkAddress(InetAddress.getByName("127.0.0.1"), 0))
                    } catch (e: UnknownHostException) {
                        throw RuntimeException(e)
                    }
                }

                override fun handleStartFailure(e: InitializationException?) {
                }
            }
        }
    }
}
