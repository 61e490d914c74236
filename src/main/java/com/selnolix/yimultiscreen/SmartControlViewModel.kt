package com.selnolix.yimultiscreen

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Stable
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import app.command.CommandSender
import app.command.CommandRouter
import app.device.model.AlivePacketSender
import app.device.model.ConnectionController
import app.device.model.Device2
import app.device.model.DeviceState
import app.device.model.SearchRepository
import app.device.model.SearchState
import app.device.model.matchesAddress
import app.device.model.matchesIdentity
import app.fileserver.AppContextHolder
import app.network.AppState
import evnorio.GyroPointer
import protocol.ByteUtils
import protocol.PacketBuilder
import ui.tabbar.TvDeviceSp
import request.BusinessInfoRequest
import request.DeviceInfoRequest
import request.SystemInfoRequest
import app.net.client.ClientChannelInitializer
import app.net.client.ClientReconnectHandler
import app.net.client.ConnectResultListener
import app.net.client.TcpClient
import app.ui2.DeviceWrapper
import app.wifi.WifiStateProvider
import app.wifi.WifiStateProvider.WifiState
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Stable
class SmartControlViewModel : ViewModel() {
    val connectionRegistry: AlivePacketSender = AlivePacketSender
    val uiState: MutableStateFlow<ControlState> = MutableStateFlow(ControlState.InitialState)
    val isBusy = MutableLiveData(true)
    val devices: MutableStateFlow<List<TvDeviceSp>> = MutableStateFlow(emptyList())
    private val scopeContext = Dispatchers.IO + CoroutineErrorHandler()

    /** The context the key and mouse actions launch their sends in. */
    val launchContext: CoroutineContext
        get() = scopeContext

    /** The sender the mouse pad's actions go through. */
    val mouseController: CommandSender
        get() = CommandSender.SingletonHolder.instance

    /**
     * Installed in scopeContext, so a failure inside connect is printed instead of propagating as
     * an uncaught exception.
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }


    /**
     * Created on first access, not when the ViewModel is built.
     */
    val client by lazy { GyroPointer() }

    /**
     * Runs the given [action] if a connection is established, or resets UI state to home.
     */
    fun runIfConnected(action: () -> Unit) {
        when {
            connectionState.value is DeviceState.Connected ||
                    connectedState.value == true -> action()

            connectionState.value is DeviceState.NotConnected ||
                    connectedState.value == false -> {
                setUiState(ControlState.HomeState)
            }
        }
    }

    /**
     * Connects to a specified device and updates its connection state.
     *
     * @param context The context used for accessing shared preferences.
     * @param device The device to connect to, represented by a [Device2] object.
     * @param auto Whether the connection was started automatically; if so, the device is not stored.
     *
     * Unless the device is already the connecting or connected one, the current connection is shut down,
     * the state is set to `Connecting` and a new TCP connection is opened on the device's port
     * (the TCP port of an `Sdk9Device`, 8001 otherwise). The state then becomes `Connected`, or
     * `NotConnected` if no channel could be opened.
     *
     * Afterwards the command listener is registered, the local server is started if it is not running,
     * and business, platform, system, device and cast state information is requested from the device.
     * Unless [auto] is true, the device is recorded in shared preferences as the last connected device.
     *
     * Note: The connection is done on an IO dispatcher and involves network operations, error handling, and shared
     * preference storage.
     */
    fun connect(context: Context, device: Device2, auto: Boolean = false) {
        viewModelScope.launch(scopeContext) {
            Log.d("ConnectTrace", "connect: $device")

            val state = connectionRegistry.connectionState.value
            // When the same device (by identity) is already connecting or connected, the reconnect
            // is skipped. The listener, server and info requests below still run, so calling
            // connect again re-sends every request.
            if (!((state is DeviceState.Connecting && state.device.matchesIdentity(
                    device
                )) ||
                (state is DeviceState.Connected && state.device.matchesIdentity(device)))
            ) {
                // The old connection is reported as ended, with needReconnect = false, before
                // Connecting is emitted for the new device.
                if (state !is DeviceState.NotConnected) {
                    connectionRegistry.connectionState.value = DeviceState.NotConnected(
                        error = false
                    )
                }

                // Auto-reconnect is turned off before the group shuts down, so the old handler is
                // not left to reopen a channel to the previous device.
                connectionRegistry.client?.let {
                    it.reconnectHandler.autoReconnect = false
                    it.group.shutdownGracefully()
                }

                // The old controller is disabled before a new one replaces it below.
                connectionRegistry.connection?.let {
                    it.disabled = true
                }

                // update connecting state
                connectionRegistry.connectionState.value = DeviceState.Connecting(device)

                val client = TcpClient()

                // Only an Sdk9Device carries its own TCP port; every other device uses 8001.
                val tcpPort = if (device is Device2.Sdk9Device) device.tcpPort else 8001

                connectionRegistry.connection = ConnectionController()

                val host = device.ipAddress
                val bootstrap = client.bootstrap
                val reconnectHandler = ClientReconnectHandler(
                    client,
                    bootstrap,
                    client.timer,
                    tcpPort,
                    host,
                    connectionRegistry.connection!!,
                    connectionRegistry.callback
                )
                client.reconnectHandler = reconnectHandler
                // Enabled only after the handler is attached to the new client.
                reconnectHandler.autoReconnect = true
                try {
                    // The handler is set and the connect is started under one lock on the
                    // bootstrap, so nothing else synchronizing on it can change the handler
                    // between the two calls.
                    val future = synchronized(client.bootstrap) {
                        bootstrap.handler(ClientChannelInitializer(client))
                        bootstrap.connect(host, tcpPort).addListener(ConnectResultListener(client))
                    }
                    // sync() blocks this IO coroutine until the connect completes and throws if it
                    // fails. The catch below then leaves client.channel unassigned.
                    future.sync()
                    client.channel = future.channel()
                } catch (e: Throwable) {
                    System.err.println("connects to [$host:$tcpPort] failed reason is ${e.message}")
                    e.printStackTrace()
                }

                // Success is judged only by whether a channel was assigned above, not by the
                // future's outcome.
                if (client.channel != null) {
                    connectionRegistry.connectionState.value = DeviceState.Connected(device)
                } else {
                    connectionRegistry.connectionState.value = DeviceState.NotConnected.ERROR
                }
                // The client is stored even after a failed connect, so the next connect or
                // disconnect can still turn off its reconnect and shut its group down.
                connectionRegistry.client = client
            }

            val commander = CommandRouter.SingletonHolder.instance

            // --- add listener
            if (!connectionRegistry.listeners.contains(commander.receiver))
                connectionRegistry.listeners.add(commander.receiver)

            try {
                commander.lock.run {
                    // A new start happens only when the socket is missing or closed, or the thread
                    // is missing or dead.
                    if (isAlive) {
                        System.err.println("Server isAlive.")
                    } else {
                        start(5000, false)
                        println("Server started.")
                    }
                }
            } catch (e: IOException) {
                System.err.println("Couldn't start server.")
                e.printStackTrace()
            }

            val sender = CommandSender.SingletonHolder.instance

            // The state is re-read before each request. If the connection drops partway, the
            // remaining requests are skipped and logged instead of sent.
            sender.connectState = connectionRegistry.connectionState.value
            if (sender.connectState is DeviceState.Connected) {
                Log.d("SendDataImpl", "requestBusinessInfo")
                val businessInfoRequest = BusinessInfoRequest()
                // The request is the 2-byte command at offset 0 followed by the 2-byte sub-command
                // at offset 2.
                val bytes = ByteArray(4)
                ByteUtils.putShort(businessInfoRequest.header.command, bytes, 0)
                ByteUtils.putShort(businessInfoRequest.header.subCommand, bytes, 2)
                connectionRegistry.sendPacket(bytes)
            } else {
                Log.e("SendDataImpl", "ConnectState.NotConnected")
            }

            sender.connectState = connectionRegistry.connectionState.value
            if (sender.connectState is DeviceState.Connected) {
                Log.d("SendDataImpl", "requestPlatformInfo")
                val packet = PacketBuilder(2)
                packet.initHeader()
                val bytes = ByteArray(4)
                packet.writeTo(bytes)
                connectionRegistry.sendPacket(bytes)
            } else {
                Log.e("SendDataImpl", "ConnectState.NotConnected")
            }

            sender.connectState = connectionRegistry.connectionState.value
            if (sender.connectState is DeviceState.Connected) {
                Log.d("SendDataImpl", "requestSystemInfo")
                val systemInfoRequest = SystemInfoRequest()
                val bytes = ByteArray(4)
                ByteUtils.putShort(systemInfoRequest.header.command, bytes, 0)
                ByteUtils.putShort(systemInfoRequest.header.subCommand, bytes, 2)
                connectionRegistry.sendPacket(bytes)
            } else {
                Log.e("SendDataImpl", "ConnectState.NotConnected")
            }

            sender.connectState = connectionRegistry.connectionState.value
            if (sender.connectState is DeviceState.Connected) {
                Log.d("SendDataImpl", "requestDeviceInfo")
                val deviceInfoRequest = DeviceInfoRequest()
                // This request carries one more short after the command and sub-command, so it
                // needs 6 bytes.
                val bytes = ByteArray(6)
                ByteUtils.putShort(deviceInfoRequest.header.command, bytes, 0)
                ByteUtils.putShort(deviceInfoRequest.header.subCommand, bytes, 2)
                ByteUtils.putShort(20494.toShort(), bytes, 4)
                connectionRegistry.sendPacket(bytes)
            } else {
                Log.e("SendDataImpl", "ConnectState.NotConnected")
            }

            sender.connectState = connectionRegistry.connectionState.value
            if (sender.connectState is DeviceState.Connected) {
                Log.d("SendDataImpl", "requestCastState")
                val bytes = ByteArray(4)
                // These bytes are written directly rather than taken from a request header.
                bytes[0] = 0
                bytes[1] = 0
                bytes[2] = 98
                bytes[3] = 25173.toByte()
                connectionRegistry.sendPacket(bytes)
            } else {
                Log.e("SendDataImpl", "ConnectState.NotConnected")
            }

            // Automatic connections are never persisted and leave the saved list unchanged.
            if (!auto) {
                val sharedPreferences =
                    context.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
                val deviceList = mutableListOf<TvDeviceSp>()
                deviceList.addAll(devices.value)

                // Any entry with the same MAC is removed before this device is appended. That
                // keeps one entry per MAC from this path and places the latest device last.
                deviceList.find {
                    it.getMacAddress() == device.macAddress
                }?.let {
                    deviceList.remove(it)
                }

                val tvDeviceSp =
                    TvDeviceSp(device.name, device.ipAddress, macAddress = device.macAddress)

                deviceList.add(tvDeviceSp)
                Log.d("ConnectedDevice", "currentDevice: $tvDeviceSp\ndeviceList: $deviceList")
                // Both keys are written in a single edit, so they are applied together.
                sharedPreferences.edit {
                    putString("device_list", Gson().toJson(deviceList))
                    putString("last_device", Gson().toJson(tvDeviceSp))
                }
                devices.emit(deviceList)
            }
        }
    }

    /**
     * When isRemember is false, only last_device is blanked and device_list is kept. The state is
     * set to DEFAULT only after the server is stopped and the client is shut down.
     */
    fun disconnect(context: Context, isRemember: Boolean) {
        if (!isRemember) {
            context.getSharedPreferences("connected_device", Context.MODE_PRIVATE).edit {
                putString("last_device", "")
            }
        }

        // remove listener
        CommandRouter.SingletonHolder.instance.apply {
            if (connectionRegistry.listeners.contains(receiver)) {
                connectionRegistry.listeners.remove(receiver)
            }
            System.err.println("Stop server.")
            synchronized(lock) {
                lock.stop()
            }

            AppContextHolder.context = null
            AppContextHolder.targetDevice = null
        }

        connectionRegistry.client?.let {
            // Reconnect is disabled before shutdown so the closing channel does not trigger a
            // reconnect.
            it.reconnectHandler.autoReconnect = false
            it.group.shutdownGracefully()
        }

        connectionRegistry.connectionState.value = DeviceState.NotConnected.DEFAULT
    }

    val castState: LiveData<Boolean>
        get() = AppState.Holder.INSTANCE.castState

    /** True while a display is connected through the relay (remote mode); false until then. */
    val connectedState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Combines the saved devices, the search state and the connection state into a list of [DeviceWrapper].
     *
     * The found devices are sorted by IP address with the connected or connecting device first,
     * and saved devices are moved ahead of unsaved ones. Each wrapper tells whether the device is saved
     * and carries the connection state if it is the connected or connecting device.
     */
    fun searchDevices(): Flow<List<DeviceWrapper>> =
        devices.combine(searchRepo.stateFlow) { dev, s -> dev to s }
            .combine(connectionState) { (ever, searchState), connectivityState ->
                val searchList = when (searchState) {
                    is SearchState.CompleteState -> searchState.devices
                    is SearchState.SearchingState -> searchState.devices
                    else -> emptyList()
                }
                // A device that is still connecting is treated like the connected one, both for
                // ordering and for its reported state.
                val connectDevice = when (connectivityState) {
                    is DeviceState.Connected -> {
                        connectivityState.device
                    }

                    is DeviceState.Connecting -> {
                        connectivityState.device
                    }

                    is DeviceState.NotConnected -> null
                }
                val searchListSort = connectDevice?.let { d ->
                    searchList.sortedWith(Comparator { o1, o2 ->
                        when {
                            o1.matchesAddress(d) -> {
                                if (o2.matchesAddress(d)) {
                                    o1.ipAddress.compareTo(o2.ipAddress)
                                } else -1
                            }

                            !o1.matchesAddress(d) -> {
                                if (o2.matchesAddress(d)) 1
                                else o1.ipAddress.compareTo(o2.ipAddress)
                            }

                            else -> o1.ipAddress.compareTo(o2.ipAddress)
                        }
                    })
                } ?: searchList.sortedWith(Comparator { d1, d2 ->
                    d1.ipAddress.compareTo(d2.ipAddress)
                })
                // sortedWith is stable, so this second pass moves saved devices ahead and keeps
                // the IP order inside each group.
                val spListSort = searchListSort.sortedWith(Comparator { d1, d2 ->
                    val s1 = ever.find { it.getMacAddress() == d1.macAddress }
                    val s2 = ever.find { it.getMacAddress() == d2.macAddress }
                    if (s1 != null && s2 == null) -1
                    else if (s1 == null && s2 != null) 1
                    else 0
                })

                // Only the device whose address matches connectDevice carries the live state; all
                // others get NotConnected.DEFAULT.
                spListSort.map {
                    val sp = ever.find { spDevice -> spDevice.getMacAddress() == it.macAddress }
                    DeviceWrapper(
                        device = it,
                        everConnected = sp != null,
                        connectState = if (connectDevice == null || !connectDevice.matchesAddress(it))
                            DeviceState.NotConnected.DEFAULT
                        else connectivityState
                    )
                }
            }

    val searchResults: StateFlow<SearchState>
        get() = searchRepo.stateFlow
    val castStates: StateFlow<WifiState>
        get() = connProvider.wifiStateFlow

    /**
     * Refreshes search results based on the current device search state.
     *
     * Logs the search state and the Wi-Fi state at the start of the refresh process.
     *
     * Only acts while Wi-Fi is available.
     * If the search state indicates completion, it will initiate a broadcast.
     * If the search state indicates an error, or idle (never started or shut down), it will prepare
     * for a new search.
     * In any other search state, no action is taken.
     */
    fun refresh() {
        val previous = searchResults.value
        Log.d("SearchTrace", "onRefreshPress: $previous ${castStates.value}")

        // Without Wi-Fi a refresh does nothing, whatever the search state.
        if (castStates.value is WifiState.HasWifi) {
            when (previous) {
                is SearchState.CompleteState -> searchRepo.broadcast()

                is SearchState.ErrorState,
                SearchState.IdleState,
                    -> searchRepo.prepare()

                is SearchState.SearchingState,
                SearchState.ConnectedState,
                SearchState.ConnectingState,
                    -> Unit
            }
        }
    }

    fun setUiState(state: ControlState) {
        val currentState = uiState.value
        // Equal states are skipped to avoid log noise. A MutableStateFlow would also ignore an
        // equal value.
        if (state != currentState) {
            Log.d("SmartControlViewModel", "state=$state curr=$currentState")
            try {
                uiState.value = state
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val connectionState: StateFlow<DeviceState>
        get() = connectionRegistry.connectionState

    /** Sets the UI state the panel's drag or back gesture leaves it in. */
    fun backPressed(state: ControlState) = setUiState(state)

    /**
     * Both must be assigned before searchDevices, searchResults, castStates or refresh is used;
     * otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var connProvider: WifiStateProvider
    lateinit var searchRepo: SearchRepository
}
