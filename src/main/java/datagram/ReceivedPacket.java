package datagram;

import java.net.InetSocketAddress;

/**
 * One discovery reply: who sent it and what its body says.
 */
public class ReceivedPacket {
    public final InetSocketAddress address;
    public final Body body;

    public ReceivedPacket(InetSocketAddress address, Body body) {
        this.address = address;
        this.body = body;
    }

    public static class Body {
        /** The SDK version from the reply header. */
        public final int version;
        public final String text;

        public Body(int version, String text) {
            this.version = version;
            this.text = text;
        }

        @Override
        public String toString() {
            return "Body(version=" + version + ", text=" + text + ")";
        }
    }

    @Override
    public String toString() {
        return "ReceivedPacket(address=" + address + ", body=" + body + ")";
    }
}
