package protocol;

/**
 * The discovery datagram: magic u16, version u16, body length u32, cmd u16, flags u16 (12 bytes,
 * big-endian), then the body. The phone's query carries version 0; a TV's reply carries its SDK
 * version, and above 8 its body is JSON (see DeviceKt.parseDevice).
 */
public class MessagePacket {
    public static final int HEADER_SIZE = 12;
    /** This build's marker for discovery datagrams; the tree does not give the value. */
    public static final short MAGIC = 0x5A5A;

    public final Header header = new Header();
    public int length;
    public short cmd;
    public short flags;
    public byte[] body;

    public MessagePacket(int version, int length) {
        header.magic = MAGIC;
        header.version = (short) version;
        this.length = length;
    }

    public static class Header {
        public short magic;
        public short version;
    }
}
