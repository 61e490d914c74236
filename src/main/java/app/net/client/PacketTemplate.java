package app.net.client;

import protocol.PacketBuilder;

public final class PacketTemplate {
    // Keep-alive packet sent when the channel is writer-idle.
    public static byte[] payload;

    static {
        PacketBuilder builder = new PacketBuilder(0);
        builder.initHeader();
        // The payload is fixed at 4 bytes and built once at class load. Every send copies it
        // rather than handing out this array.
        builder.writeTo(payload = new byte[4]);
    }
}
