package app.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dispatch.PacketDispatcher;

import kotlin.jvm.internal.Intrinsics;

import app.device.model.AlivePacketSender;
import app.device.model.PacketListener;
import app.fileserver.StaticFileHttpServer;

/**
 * Keeps one listener per command code; registering a code again replaces the earlier listener.
 */
public class CommandRouter extends PacketDispatcher {
    public final HashMap<Integer, PacketListener> listeners = new HashMap<>();
    /**
     * Built during field initialisation with this, before the constructor body runs.
     */
    public final PacketListener receiver = new ReceiveDataImpl(this);
    public final StaticFileHttpServer lock = new StaticFileHttpServer();

    public static class SingletonHolder {
        public static final CommandRouter instance = new CommandRouter(null);
    }

    public CommandRouter(Options options) {
    }

    public static CommandRouter getInstance() {
        return SingletonHolder.instance;
    }

    @Override // dispatch.PacketDispatcher
    public void registerListener(int i, PacketListener packetListener) {
        this.listeners.put(Integer.valueOf(i), packetListener);
    }

    @Override // dispatch.PacketDispatcher
    public void unregisterListener(int i) {
        this.listeners.remove(Integer.valueOf(i));
    }

    /**
     * Each global listener is added to the shared list at most once, compared by equals.
     */
    public void registerGlobalListener(PacketListener packetListener) {
        AlivePacketSender alivePacketSender = AlivePacketSender.INSTANCE;
        Intrinsics.checkNotNullParameter(packetListener, "listener");
        CopyOnWriteArrayList<PacketListener> arrayList = AlivePacketSender.listeners;
        if (!arrayList.contains(packetListener)) {
            arrayList.add(packetListener);
        }
    }
}
