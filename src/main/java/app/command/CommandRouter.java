/*
 * Routes device packets by command code through a single process-wide instance. Listeners are kept
 * in a map keyed by code, and the receiver built here is handed this router so it can consult that
 * map for each packet. Global listeners go into AlivePacketSender's shared list instead, and
 * commands go out through AlivePacketSender as bare headers.
 */
package app.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dispatch.PacketDispatcher;

import kotlin.jvm.internal.Intrinsics;

import app.device.model.AlivePacketSender;
import app.device.model.PacketListener;
import app.fileserver.StaticFileHttpServer;
import protocol.MessageHeader;

public class CommandRouter extends PacketDispatcher {
    /**
     * One listener per command code, so a second registerListener for the same code replaces the
     * first; ReceiveDataImpl calls it before its own handling.
     */
    public final HashMap<Integer, PacketListener> listeners = new HashMap<>();
    /**
     * Built with this router so it reads the same listeners map; the field initializer runs while
     * the instance is still being constructed.
     */
    public final PacketListener receiver = new ReceiveDataImpl(this);
    public final StaticFileHttpServer lock = new StaticFileHttpServer();

    public static class SingletonHolder {
        /**
         * The holder class defers building the instance until getInstance first touches it, and
         * the JVM's class initialization runs that only once.
         */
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

    public void registerGlobalListener(PacketListener packetListener) {
        AlivePacketSender alivePacketSender = AlivePacketSender.INSTANCE;
        Intrinsics.checkNotNullParameter(packetListener, "listener");
        CopyOnWriteArrayList<PacketListener> arrayList = AlivePacketSender.listeners;
        // The contains check keeps one listener from being added to the shared list twice.
        if (!arrayList.contains(packetListener)) {
            arrayList.add(packetListener);
        }
    }

    /**
     * Sends a header-only frame (body length 0) with this command code to the connected device;
     * the document screen's exit sends 16389 (0x4005), the code its status replies come under.
     */
    public void sendCommand(int command) {
        // Sized to hold only the header, with a length of 0 and the command code.
        byte[] data = new byte[4];
        new MessageHeader((short) 0, (short) command).writeTo(data, 0);
        AlivePacketSender.INSTANCE.sendPacket(data);
    }
}
