package protocol;

/**
 * Big-endian helpers for the packet buffers. Every caller of the TCP link and of the discovery
 * datagram writes its fields through here.
 */
public final class ByteUtils {
    private ByteUtils() {}

    public static void putShort(short value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 8);
        dst[offset + 1] = (byte) value;
    }

    public static void putInt(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 24);
        dst[offset + 1] = (byte) (value >> 16);
        dst[offset + 2] = (byte) (value >> 8);
        dst[offset + 3] = (byte) value;
    }

    public static short getShort(byte[] src, int offset) {
        return (short) (((src[offset] & 0xff) << 8) | (src[offset + 1] & 0xff));
    }

    public static int getInt(byte[] src, int offset) {
        return ((src[offset] & 0xff) << 24) | ((src[offset + 1] & 0xff) << 16)
                | ((src[offset + 2] & 0xff) << 8) | (src[offset + 3] & 0xff);
    }

    /**
     * The first four bytes, such as a field copied out of a play status.
     */
    public static int toInt(byte[] src) {
        return getInt(src, 0);
    }

    /**
     * The first two bytes, such as the sub-command at the start of a 0x5000 body.
     */
    public static short readShort(byte[] src) {
        return getShort(src, 0);
    }

    public static String toHex(int value) {
        return "0x" + Integer.toHexString(value);
    }
}
