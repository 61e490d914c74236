/*
 * Runs LAN device discovery over UDP and publishes its progress as a SearchState flow. prepare
 * binds a broadcast-enabled datagram socket on an IO coroutine, moving through ConnectedState to
 * ConnectingState, or to ErrorState or IdleState, and starts broadcast once the bind succeeds.
 * broadcast sets SearchingState, sends the query twice and then turns the gathered list into
 * CompleteState. Replies reach searchCallback, which parses each one and merges it into
 * SearchingState with compare-and-set. shutdown resets the state to IdleState, clears the socket's
 * callback reference, shuts its event loop group down and cancels both jobs.
 */
package app.device.model

import android.util.Log
import datagram.ReceivedPacket
import discovery.SearchChannelInitializer
import discovery.SearchSocket
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelOption
import io.netty.channel.socket.DatagramPacket
import io.netty.channel.socket.nio.NioDatagramChannel
import io.netty.util.internal.SocketUtils
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets
import java.util.Arrays
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import protocol.ByteUtils
import protocol.MessagePacket

class SearchRepository {
    var searchSocket: SearchSocket? = null
    private var prepare: ChannelFuture? = null
    private var broadcastJob: Job? = null
    private var prepareJob: Job? = null
    val stateFlow: MutableStateFlow<SearchState> = MutableStateFlow(SearchState.IdleState)
    /**
     * The handler is given this repository, so a failing coroutine shuts the repository down and
     * leaves it in ErrorState.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO + CoroutineErrorHandler(CoroutineExceptionHandler, this))
    /**
     * The socket gets only a WeakReference to this object, and this field keeps the object
     * reachable for as long as the repository lives.
     */
    private val searchCallback = object : SearchSocket.Callback {
        override fun onReceiveMessage(packet: ReceivedPacket) {
            val current = stateFlow.value
            // Replies count only while a search can run, and in ConnectingState the first reply
            // starts a fresh one-device list.
            val newDevices = when (current) {
                is SearchState.CompleteState,
                SearchState.IdleState,
                SearchState.ConnectedState -> {
                    return
                }
                SearchState.ConnectingState -> listOf(packet.parseDevice())
                is SearchState.SearchingState -> {
                    val add = packet.parseDevice()
                    // A device with the same IP and MAC is removed and the new one appended, so
                    // [A, B] plus a reply B' gives [A, B'] with no duplicate.
                    val target = current.devices.find { it.matchesIdentity(add) }
                    if (target != null) current.devices - target + add else
                        current.devices + add
                }
                is SearchState.ErrorState -> return
            }

            Log.d("SearchTrace", "onReceiveMessage: $packet $newDevices")

            // If the state changed meanwhile, the reply is applied again to the newer state.
            if (!stateFlow.compareAndSet(current, SearchState.SearchingState(newDevices))) onReceiveMessage(packet)
        }
    }

    /**
     * Sends a query carrying the phone model twice, waiting 2 seconds after each send, so one run
     * takes about 4 seconds plus write time, and it returns at once when no socket is set.
     */
    private suspend fun broadcastInternal() {
        if (this.searchSocket == null) {
            Log.w("SearchTrace", "broadcastInternal: search is null")
            return
        }
        val current = System.currentTimeMillis()
        val model = DeviceInfo2.model
        val message = MessagePacket(0, model.toByteArray(StandardCharsets.UTF_8).size)
        message.cmd = 9
        message.flags = 256
        message.body = model.toByteArray(StandardCharsets.UTF_8)
        // 12-byte header followed by the body
        val bytes = ByteArray(message.body.size + 12)
        Arrays.fill(bytes, 0.toByte())
        // Fields go at fixed offsets: magic at 0, version at 2, a 4-byte length at 4, cmd at 8 and
        // flags at 10, so a 7-byte model gives a 19-byte datagram.
        ByteUtils.putShort(message.header.magic, bytes, 0)
        ByteUtils.putShort(message.header.version, bytes, 2)
        ByteUtils.putInt(message.length, bytes, 4)
        ByteUtils.putShort(message.cmd, bytes, 8)
        ByteUtils.putShort(message.flags, bytes, 10)
        System.arraycopy(message.body, 0, bytes, 12, message.body.size)
        // searchSocket is read again each round, so a shutdown between rounds stops further sends,
        // and delay lets cancellation end the loop.
        repeat(2) {
            val search = searchSocket
            if (search != null) {
                val buf = Unpooled.copiedBuffer(bytes)
                val callbackRef = search.callbackRef
                // A cleared callback reference, set by shutdown or by an interrupted bind, means
                // nothing would take the replies, so the send is skipped.
                if (callbackRef == null || callbackRef.get() == null) {
                    Log.d("SearchTrace", "broadcastSend: cannotSendBroadcast")
                } else {
                    // The properties search.host and search.port point the query elsewhere (tests use
                    // loopback); without them it goes to the broadcast address on port 8000.
                    val udpPacket = DatagramPacket(buf, SocketUtils.socketAddress(
                        System.getProperty("search.host", "255.255.255.255"), Integer.getInteger("search.port", 8000)))
                    val ref = search.callbackRef
                    if (ref != null && ref.get() != null) {
                        try {
                            val channel = search.future.channel()
                            val address = channel.localAddress() as InetSocketAddress
                            println("SendAddress: port=${address.port}")
                            // sync blocks this IO thread until the write finishes, and a failed
                            // write throws out of sync into the scope's error handler.
                            channel.writeAndFlush(udpPacket).sync()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            delay(2000)
        }
        Log.d("SearchTrace", "broadcastInternal: ${System.currentTimeMillis() - current}")
    }

    /**
     * Starts a search only from ConnectingState or CompleteState, so idle, error, binding and
     * already-searching states are ignored.
     */
    fun broadcast() {
        Log.d("SearchRepo", "broadcast: ${stateFlow.value}")
        val current = stateFlow.value
        when(current) {
            is SearchState.ErrorState,
            SearchState.IdleState,
            SearchState.ConnectedState,
            is SearchState.SearchingState -> return
            else -> {}
        }
        // The earlier job is cancelled first so that only one broadcast loop writes the state.
        broadcastJob?.cancel()
        broadcastJob = scope.launch {
            stateFlow.value = SearchState.SearchingState(emptyList())
            Log.d("SearchTrace", "broadcast")
            broadcastInternal()
            // Only a running SearchingState becomes CompleteState, and a state changed meanwhile
            // by shutdown or an error is left as it is.
            stateFlow.update { completeState ->
                if (completeState is SearchState.SearchingState) {
                    val devices = completeState.devices
                    Log.d("SearchTrace", "broadcast end")
                    SearchState.CompleteState(devices)
                } else completeState
            }
        }
    }

    /**
     * Synchronized with shutdown so that binding and teardown do not interleave on the same
     * repository.
     */
    @Synchronized
    private fun prepareInternal() {
        // ConnectedState marks a bind in progress, so prepare, broadcast and incoming replies all
        // ignore this window.
        stateFlow.value = SearchState.ConnectedState
        val search = SearchSocket()
        val current = System.currentTimeMillis()
        val reference = WeakReference<SearchSocket.Callback>(searchCallback)
        search.callbackRef = reference
        search.bootstrap.group(search.group)
            .channel(NioDatagramChannel::class.java)
            .option(ChannelOption.SO_BROADCAST, true)
            .handler(SearchChannelInitializer(search, reference))
        try {
            // Port 0 lets the system pick a free local port.
            search.future = search.bootstrap.bind(0).sync()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            search.callbackRef.clear()
            search.group.shutdownGracefully()
            Thread.currentThread().interrupt()
        } catch (e: Exception) {
            // Any other bind failure stops the event loop and is rethrown to the scope's error
            // handler.
            search.group.shutdownGracefully()
            throw e
        }
        // After an interrupted bind the future is unset and the state falls back to IdleState,
        // while a failed bind with a cause gives ErrorState.
        val future = search.future
        if (future != null && future.isSuccess) {
            prepare = future
            stateFlow.value = SearchState.ConnectingState
        } else {
            val cause = future?.cause()
            stateFlow.value = if (cause != null) SearchState.ErrorState(cause) else SearchState.IdleState
        }
        Log.d("TimeTrace", "prepareInternal: ${System.currentTimeMillis() - current}")
        // The socket is stored even when the bind failed, so shutdown can still clear it.
        searchSocket = search
        if (stateFlow.value == SearchState.ConnectingState)
            // broadcast launches its own job, so prepareInternal returns without waiting for the
            // search.
            broadcast()
    }

    /**
     * Runs only from IdleState or ErrorState, and the bind runs on the IO scope rather than on the
     * caller's thread.
     */
    fun prepare() {
        Log.d("SearchRepo", "prepare: ${stateFlow.value}")
        when(stateFlow.value) {
            SearchState.IdleState, is SearchState.ErrorState -> {}
            else -> return
        }

        prepareJob?.cancel()
        prepareJob = scope.launch {
            Log.d("SearchRepo", "prepare: launch")
            prepareInternal()
        }
    }

    @Synchronized
    fun shutdown() {
        Log.d("SearchRepo", "shutdown: ${stateFlow.value}")
        // IdleState is set first so that searchCallback drops replies arriving during teardown.
        stateFlow.value = SearchState.IdleState
        searchSocket?.let {
            it.callbackRef.clear()
            it.group.shutdownGracefully()
        }
        searchSocket = null
        prepareJob?.cancel()
        broadcastJob?.cancel()
    }
}
